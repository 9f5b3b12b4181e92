/*
 * Loads one folder by id for an account, running on the single "DATABASE" executor. Its request
 * replaces LoadEntity's: it fetches every folder of the account through buildQuery, then picks the
 * one whose id matches in memory. When none matches, a new empty MailBoxFolder is returned, as in
 * the base class.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class LoadFolder extends LoadEntity<Long, MailBoxFolder> {

    public LoadFolder(Context context, AccountAndIdParams params) {
        super(context, MailBoxFolder.class, params);
    }

    @Override
    protected QueryBuilder buildQuery(Dao dao) throws SQLException {
        QueryBuilder builder = dao.queryBuilder();
        Where where = builder.where();
        where.eq("account", getParams().getAccount());
        return builder;
    }

    @Override
    protected MailBoxFolder createEmpty() {
        return new MailBoxFolder();
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        List<MailBoxFolder> folders = queryFolders(dao);
        MailBoxFolder folder = findFolderById(folders, getParams().getId());
        return new AsyncDbHandler.CommonResponse(folder == null ? createEmpty() : folder);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }

    /**
     * Linear scan returning the first folder whose id equals primaryKey, or null; request turns
     * that null into createEmpty().
     */
    private MailBoxFolder findFolderById(List<MailBoxFolder> folders, long primaryKey) {
        for (MailBoxFolder folder : folders) {
            if (folder.getId() == primaryKey) {
                return folder;
            }
        }
        return null;
    }

    private List<MailBoxFolder> queryFolders(Dao dao) throws SQLException {
        return dao.query(buildQuery(dao).prepare());
    }

}
