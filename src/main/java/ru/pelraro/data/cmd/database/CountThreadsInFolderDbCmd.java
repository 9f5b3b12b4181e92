/*
 * Counts the threads of one account that have at least one representation row in the given folder.
 * An EXISTS subquery on MailThreadRepresentation is correlated with the outer thread table, so
 * each thread is counted once however many representations match. The long count is narrowed to
 * int.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.network.AccountAndIDParams;

public class CountThreadsInFolderDbCmd extends BaseThreadsAndMailsDbCmd<AccountAndIDParams<Long>, MailThread, String> {

    public CountThreadsInFolderDbCmd(Context context, AccountAndIDParams<Long> rawAccountAndIDParams) {
        super(context, MailThread.class, rawAccountAndIDParams);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        QueryBuilder innerQueryBuilder = getDao(MailThreadRepresentation.class).queryBuilder();
        innerQueryBuilder.where()
                .raw("mail_thread = mail_thread.id").and()
                .eq("folder_id", getParams().getId());

        // EXISTS makes each thread count once, even if several of its representation rows share
        // the folder.
        long threadsCount = dao.queryBuilder().where().eq("account", getParams().getAccount()).and()
                .exists(innerQueryBuilder).countOf();
        return new AsyncDbHandler.CommonResponse<>((int) threadsCount);
    }
}
