/*
 * Sends mark-no-spam requests for messages and clears the local flag for them. The constructor
 * queues a selection of changed mails, narrowed by a nested subclass to rows whose mFolder column
 * is 0. createTransportCommand asks a transport built from the mailbox profile for the
 * mark-no-spam command, and clearSpamFlags queues a local clear of flag 2 for the given ids.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.server.MoveMessageBaseChunkbyMessageId;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class MarkNoSpamRequest extends MoveMessageBaseChunkbyMessageId<Command<?, ? extends CommandStatus<?>>> {

    private static final Log log = Log.getLog("MarkNoSpamRequest");

    public MarkNoSpamRequest(Context context, MailboxContext mailboxContext, boolean isChangeFolders) {
        super(context, mailboxContext, isChangeFolders);
        AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.from(context));
        SelectChangedMailsCommand.Params params = new SelectChangedMailsCommand.Params(accountInfo, getFolderState(), 2);
        addCommand(new SelectChangedMailsCommandFromNoSpam(getContext(), params));
        log.d("MarkNoSpamRequest");
    }

    @Override
    protected Command createTransportCommand(String... mailIds) {
        // A new transport is created from the profile on each call; the profile is fetched twice,
        // once to build the transport and once as an argument.
        return MailboxProfileExtKt.createTransport(getMailboxProfile()).createMarkNoSpamCommand(getContext(), getMailboxProfile(), mailIds);
    }

    @Override
    protected void clearSpamFlags(String[] mailIds) {
        // Queued as another child of this group, as one command for the whole id array.
        SetMessagesFlagCommand.Params params = SetMessagesFlagCommand.Params.forClear(2, mailIds, getLogin());
        addCommand(new SetMessagesFlagCommand(getContext(), params));
    }

    /**
     * Selection subclass that only adds logging and one extra where condition to the base query.
     */
    static class SelectChangedMailsCommandFromNoSpam extends SelectChangedMailsCommand {
        public SelectChangedMailsCommandFromNoSpam(Context context, SelectChangedMailsCommand.Params params) {
            super(context, params);
        }

        @Override
        protected AsyncDbHandler.CommonResponse onExecute(ExecutorSelector executorSelector) {
            AsyncDbHandler.CommonResponse response = super.onExecute(executorSelector);
            getLog().d("SelectChangedMailsCommandFromNoSpam onExecute() " + response);
            return response;
        }

        @Override
        protected void addExtraConditions(Where where) throws SQLException {
            where.and().eq("mFolder", 0L);
        }
    }

    /**
     * Static accessor for the class logger.
     */
    static Log getLog() {
        return log;
    }
}
