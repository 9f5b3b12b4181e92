/*
 * Counts MailMessage rows whose mFolder equals the params id and whose account equals the params
 * account, and returns the number wrapped in a CommonResponse.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

public class MessagesCountInFolderCommand extends DatabaseCommandBase<AccountAndIDParams, MailMessage, Integer> {

    public MessagesCountInFolderCommand(Context context, AccountAndIDParams params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao<MailMessage, Integer> dao) throws SQLException {
        // setCountOf turns the prepared query into a COUNT, and countOf returns a long that is
        // narrowed to int here.
        int allMessagesInFolder = (int) dao.countOf(dao.queryBuilder()
                .setCountOf(true)
                .where()
                .eq("mFolder", getParams().getId())
                .and()
                .eq("account", getParams().getAccount())
                .prepare());
        return new AsyncDbHandler.CommonResponse<>(allMessagesInFolder);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        // Runs on the single "DATABASE" executor, the same one the other database commands in this
        // package select.
        return executorSelector.getSingleCommandExecutor("DATABASE");
    }

}
