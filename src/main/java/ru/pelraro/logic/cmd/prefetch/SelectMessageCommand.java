/*
 * Looks up one MailMessage by its _id and account, both taken from the AccountAndIDParams, and
 * wraps the result in a CommonResponse.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.network.AccountAndIDParams;

public class SelectMessageCommand extends DatabaseCommandBase<AccountAndIDParams<String>, MailMessage, String> {
    public SelectMessageCommand(Context context, AccountAndIDParams<String> params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        MailMessage message = (MailMessage) dao.queryBuilder().where().eq("_id", ((AccountAndIDParams) getParams()).getId()).and().eq("account", getParams().getAccount()).queryForFirst();
        // queryForFirst gives null when no row matches, so the count is 1 for a hit and 0 for a
        // miss. Callers should check it before using the message.
        return new AsyncDbHandler.CommonResponse(message, message != null ? 1 : 0);
    }
}
