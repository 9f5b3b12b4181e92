/*
 * Counts the MailMessage rows whose mail_thread_id equals the id in the params and whose account
 * matches, and returns the count narrowed to int.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.network.AccountAndIDParams;

public class CountThreadMessagesDbCmd extends BaseThreadsAndMailsDbCmd<AccountAndIDParams<String>, MailMessage, String> {

    public CountThreadMessagesDbCmd(Context context, AccountAndIDParams<String> rawAccountAndIDParams) {
        super(context, MailMessage.class, rawAccountAndIDParams);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // Both conditions must hold, so a thread id shared by two accounts is counted only for the
        // requested one.
        long messagesCount = dao.queryBuilder().where()
                .eq("mail_thread_id", getParams().getId()).and()
                .eq("account", getParams().getAccount()).countOf();
        return new AsyncDbHandler.CommonResponse<>((int) messagesCount);
    }
}
