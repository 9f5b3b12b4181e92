/*
 * Looks up the per-folder representation of a mail thread in two steps. It first finds the
 * MailThread row whose "_id" equals the given thread id. It then uses that thread's generated id,
 * together with the folder id, to select the first matching MailThreadRepresentation through the
 * DAO passed in. The response carries the row found and a count of 1, or null and 0 when either
 * lookup finds nothing.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

public class SelectMTRCommand extends DatabaseCommandBase<SelectMTRCommand.Params, MailThreadRepresentation, Integer> {

    public SelectMTRCommand(Context context, Params params) {
        super(context, MailThreadRepresentation.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        QueryBuilder<MailThread, ?> mailThreadQueryBuilder = MailContentProvider.getThreadDao(getContext()).queryBuilder();
        mailThreadQueryBuilder.where().eq("_id", getParams().threadId);
        MailThread thread = mailThreadQueryBuilder.queryForFirst();
        // Without a thread row there is no generated id to match on, so the representation query
        // is not run at all.
        if (thread == null) {
            return new AsyncDbHandler.CommonResponse<>(null, 0);
        }

        @SuppressWarnings("unchecked")
        QueryBuilder<MailThreadRepresentation, ?> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("folder_id", getParams().folderId).and().eq("mail_thread", thread.getGeneratedId());
        final MailThreadRepresentation mtr = queryBuilder.queryForFirst();
        return new AsyncDbHandler.CommonResponse<>(mtr, mtr == null ? 0 : 1);
    }

    public static class Params {
        final String threadId;
        final long folderId;

        public Params(String threadId, long folderId) {
            this.threadId = threadId;
            this.folderId = folderId;
        }
    }
}
