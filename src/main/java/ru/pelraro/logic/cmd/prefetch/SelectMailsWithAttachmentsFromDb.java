/*
 * Selects mail headers for the profile's login that carry attachments and sit in folders whose
 * access_type is 0. It does this by adding conditions to the SelectMailHeadersCmd query through
 * prepareQuery, using the folder DAO fetched in the constructor.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;

public class SelectMailsWithAttachmentsFromDb extends SelectMailHeadersCmd {
    private Dao folderDao;

    public SelectMailsWithAttachmentsFromDb(Context context, MailboxContext mailboxContext) {
        super(context, new Params(mailboxContext.getProfile().getLogin(), 20L));
        this.folderDao = getDao(MailBoxFolder.class);
    }

    /**
     * Returns an id-only subquery rather than a list, so the folder filter runs inside the same
     * SQL statement as the header query.
     */
    private QueryBuilder buildAccessibleFolderQuery() throws SQLException {
        QueryBuilder qb = this.folderDao.queryBuilder();
        qb.selectColumns("_id");
        qb.setWhere(qb.where().eq("access_type", 0));
        return qb;
    }

    @Override
    protected void prepareQuery(Where where) throws SQLException {
        where.eq("has_attach", Boolean.TRUE)
                .and().in("mFolder", buildAccessibleFolderQuery());
    }
}
