/*
 * Loads one message by account and string _id and returns it inside a list. The list has zero or
 * one element, so callers always receive a list, never a null message.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.network.AccountAndIDParams;

public class LoadMessageDbCmd extends DatabaseCommandBase<AccountAndIDParams<String>, MailMessage, String> {

    public LoadMessageDbCmd(Context context, AccountAndIDParams params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        QueryBuilder<MailMessage, String> builder = dao.queryBuilder();
        Where where = builder.where();
        where.eq("account", getParams().getAccount());
        where.and().eq("_id", getParams().getId());
        MailMessage mailMessage = builder.queryForFirst();
        // A missing message becomes an immutable empty list and a found one an immutable
        // singleton, so neither can be changed by the receiver.
        List<MailMessage> messages = mailMessage == null ? Collections.<MailMessage>emptyList() : Collections.singletonList(mailMessage);
        return new AsyncDbHandler.CommonResponse(messages);
    }
}
