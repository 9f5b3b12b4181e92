/*
 * Template for commands that change mail messages and then adjust counters. request asks the
 * subclass for a CountersChangesDigest, then applies it to folder counters, recomputes the
 * account's unread count and applies it to thread counters, in that order, all for the login in
 * the params. The digest and undo holder come back in the response. A SQLException is printed and
 * wrapped in the response instead of being thrown.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.CountersChangesDigest;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.ServerCommandBaseParams;

public abstract class UpdateMailMessageBase<P extends ServerCommandBaseParams>
        extends BaseThreadsAndMailsDbCmd<P, MailMessage, Integer> {

    protected UpdateMailMessageBase(Context context, P params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) {

        try {
            // The digest must be complete before any counter step reads it, so the subclass work
            // runs first.
            CountersChangesDigest digest = buildCountersDigest(dao);
            String login = getParams().getLogin();
            applyFolderCountersChanges(digest, login);
            updateAccountUnreadCount(login);
            applyThreadCountersChanges(digest, login);
            return new AsyncDbHandler.CommonResponse<>(digest, getUndoHolder());
        } catch (SQLException e) {
            e.printStackTrace();
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    protected abstract CountersChangesDigest buildCountersDigest(Dao<MailMessage, Integer> dao) throws SQLException;

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }
}
