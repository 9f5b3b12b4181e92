/*
 * Runs a paged search over locally stored mail messages for one account. `request` passes the
 * search container to `SqlSearchQueryBuilder` as a visitor, which builds the where clause. It then
 * narrows that clause to the account and to the folder ids from `getFolderIds`, sorts by
 * descending `_id` and applies limit and offset. A second count query reuses the same where
 * clause, so the total reflects every match rather than one page. The command runs on the
 * "DATABASE" single-command executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SqlSearchQueryBuilder;
import ru.pelraro.logic.content.FolderType;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SearchLocalCommand extends DatabaseCommandBase<LoadMailsParams<MailboxSearch>, MailMessage, Integer> {

    public SearchLocalCommand(Context context, LoadMailsParams<MailboxSearch> param) {
        super(context, MailMessage.class, param);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        SqlSearchQueryBuilder builder = new SqlSearchQueryBuilder(dao, getDao(MessageLabel.class));
        // The visitor call has to run first because it fills the builder's where clause, and the
        // account and folder conditions below are chained onto it with `and()`.
        getParams().getContainerId().acceptVisitor(builder);
        builder.getWhere().and().eq("account", getParams().getAccount())
                .and().in("mFolder", getFolderIds());
        // With limit 20 and offset 40, for example, the query returns the 41st to 60th matches in
        // descending `_id` order.
        builder.getQueryBuilder()
                .orderBy("_id", false)
                .limit((long) getParams().getLimit())
                .offset((long) getParams().getOffset());
        List response = dao.query(builder.getQueryBuilder().prepare());
        // The count reuses the same Where but has no limit or offset, so with 95 matches and a
        // page of 20 the response still reports 95.
        int total = countMatching(dao, builder.getWhere());
        return new AsyncDbHandler.CommonResponse(response, total, null);
    }

    /**
     * Wraps the given Where in a fresh count-of query on the same DAO and narrows the long count
     * to int.
     */
    private int countMatching(Dao dao, Where where) throws SQLException {
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.setCountOf(true);
        queryBuilder.setWhere(where);
        return (int) dao.countOf(queryBuilder.prepare());
    }

    /**
     * Returns the ids of the account's folders with `access_type` 0 that are not header folders
     * and share the search folder's owner. With no search folder, spam, trash and child-trash
     * folders are also left out.
     */
    private List getFolderIds() throws SQLException {
        MailBoxFolder folder = getParams().getContainerId().getMailBoxFolder();
        String owner = folder == null ? null : folder.getOwner();
        Dao foldersDao = getDao(MailBoxFolder.class);
        QueryBuilder builder = foldersDao.queryBuilder();
        Where where = builder.where().eq("account", getParams().getAccount())
                    .and().eq("access_type", 0)
                    .and().ne("type", FolderType.HEADER.getType());
        // If the search folder has owner X, only folders owned by X qualify; if there is no folder
        // or no owner, only folders with a null owner qualify.
        if (owner == null) {
            where.and().isNull("owner");
        } else {
            where.and().eq("owner", owner);
        }
        if (folder == null) {
            where.and().ne("type", FolderType.SPAM.getType())
                     .and().ne("type", FolderType.TRASH.getType())
                     .and().ne("type", FolderType.CHILD_TRASH.getType());
        }
        builder.setWhere(where);
        List<MailBoxFolder> folders = foldersDao.query(builder.prepare());
        List folderIds = new ArrayList<>();
        for (MailBoxFolder f : folders) {
            folderIds.add(f.getId());
        }
        return folderIds;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }
}
