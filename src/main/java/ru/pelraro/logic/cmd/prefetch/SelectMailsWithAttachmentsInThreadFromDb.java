/*
 * Narrows the thread query of SelectMessagesInThreadDbCmd to messages flagged has_attach whose
 * folder has access_type 0. The folder ids come from a subquery built on the folder DAO obtained
 * at construction.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.data.entities.MailBoxFolder;

public class SelectMailsWithAttachmentsInThreadFromDb extends SelectMessagesInThreadDbCmd {
    private Dao folderDao;

    SelectMailsWithAttachmentsInThreadFromDb(Context context, SelectMessagesInThreadDbCmd.Params params) {
        super(context, params);
        this.folderDao = getDao(MailBoxFolder.class);
    }

    private QueryBuilder buildAccessibleFolderQuery() throws SQLException {
        QueryBuilder qb = this.folderDao.queryBuilder();
        qb.selectColumns("_id");
        qb.setWhere(qb.where().eq("access_type", 0));
        return qb;
    }

    @Override
    protected void applyWhere(Where where) throws SQLException {
        // The thread conditions from super come first, and the extra terms are chained with and().
        // Without the super call the thread restriction would be lost.
        super.applyWhere(where);
        where.and().eq("has_attach", Boolean.TRUE).and().in("mFolder", buildAccessibleFolderQuery());
    }
}
