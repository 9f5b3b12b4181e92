/*
 * Narrows the shared thread-and-mail base to commands whose result rows are thread representations
 * and adds uncorrelated subqueries. The overridden buildThreadQuery selects only thread ids for an
 * account. buildFolderRepresentationQuery turns such a query into representation ids within one
 * folder, and buildRepresentationByIdQuery wraps those ids to return full representation rows.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

public abstract class BaseThreadsDbCmd<P> extends BaseThreadsAndMailsDbCmd<P, MailThreadRepresentation, Integer>  {

    public BaseThreadsDbCmd(Context context, P params) {
        super(context, MailThreadRepresentation.class, params);
    }

    @Override
    protected QueryBuilder buildThreadQuery(String account) throws SQLException {
        // Selects only the id column with no correlation, so it can be used directly as an IN
        // subquery.
        QueryBuilder<MailThread, String> qb = this.<MailThread, String>getDao(MailThread.class).queryBuilder();
        qb.selectColumns("id").where().eq("account", account);
        return qb;
    }

    protected QueryBuilder buildFolderRepresentationQuery(long folderId, QueryBuilder threadIdsQuery) throws SQLException {
        QueryBuilder<MailThreadRepresentation, Integer> representations = this.<MailThreadRepresentation, Integer>getDao(MailThreadRepresentation.class).queryBuilder();
        // The passed thread query is narrowed to its id column in place.
        representations.selectColumns("_id").where().eq("folder_id", folderId).and().in("mail_thread", threadIdsQuery.selectColumns("id"));
        return representations;
    }

    protected QueryBuilder buildRepresentationByIdQuery(long folderId, QueryBuilder threadIdsQuery) throws SQLException {
        QueryBuilder<MailThreadRepresentation, Integer> representations = this.<MailThreadRepresentation, Integer>getDao(MailThreadRepresentation.class).queryBuilder();
        representations.where().in("_id", buildFolderRepresentationQuery(folderId, threadIdsQuery));
        return representations;
    }
}
