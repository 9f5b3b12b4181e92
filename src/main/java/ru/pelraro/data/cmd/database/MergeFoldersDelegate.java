/*
 * Merge delegate for the mailbox folders of one account, used by DbMergerDelegate. The stored side
 * of the merge is every folder of the account, sorted by _id ascending. removeTop and removeBottom
 * delete stored folders before or after a given item, or all of the account's folders when the
 * item is null, and add what they delete to removedCount. When the merge finishes having added or
 * removed anything, the account row's settings_synced column is set to false. The account id is
 * read from command.getParams() on each call.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.DbMergerDelegate;
import ru.pelraro.util.log.Log;

class MergeFoldersDelegate extends DbMergerDelegate<Long, MailBoxFolder, Integer> {

    private static final Log log = Log.getLog("MergeFoldersDelegate");

    private MergeFolders command;
    private final Dao accountDao;

    public MergeFoldersDelegate(MergeFolders command, Dao dao, Dao accountDao, Comparator<MailBoxFolder> comparator) {
        super(dao, comparator);
        this.command = command;
        this.accountDao = accountDao;
    }

    /**
     * Deletes every folder row of the command's account. On SQLException it prints the stack trace
     * and returns 0, so callers count nothing as removed.
     */
    private int deleteAccountFolders() {
        try {
            return getDao().delete(getDao().queryForEq("account", command.getParams().getAccount()));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean hasElement(MailBoxFolder mailBoxFolder) {
        return true;
    }

    @Override
    public void mapFrom(MailBoxFolder src, MailBoxFolder dest) {
        MailBoxFolder.map(src, dest);
    }

    @Override
    protected PreparedQuery<MailBoxFolder> createQuery(QueryBuilder<MailBoxFolder, Integer> builder, MailBoxFolder minItem, MailBoxFolder model, List<MailBoxFolder> itemsList) throws SQLException {

        return builder.orderBy("_id", true)
                .where()
                .eq("account", command.getParams().getAccount())
                .prepare();
    }

    @Override
    public int removeBottom(MailBoxFolder item) {
        int count = 0;
        try {
            if (item == null) {
                count = deleteAccountFolders();
            } else {
                count = getDao().delete(getDao().queryBuilder()
                        .orderBy("_id", true)
                        .where()
                        .eq("account", command.getParams().getAccount())
                        .and()
                        .gt("_id", item.getId())
                        .and()
                        .ne("_id", item.getId())
                        .query());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.d(count + " items removed after chunk");
        // Accumulates across calls so that onMergeCompleted sees the total for the whole merge.
        removedCount += count;
        return count;
    }

    @Override
    public ContentMerger.Range getRangeType() {
        return ContentMerger.Range.ENTITY;
    }

    @Override
    public int removeTop(MailBoxFolder item) {
        int count = 0;
        try {
            if (item == null) {
                count = deleteAccountFolders();
            } else {
                count = getDao().delete(getDao().queryBuilder()
                        .orderBy("_id", true)
                        .where()
                        .eq("account", command.getParams().getAccount())
                        .and()
                        .le("_id", item.getId())
                        .and()
                        .ne("_id", item.getId())
                        .query());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.d(count + " items removed before chunk");
        removedCount += count;
        return count;
    }

    @Override
    public void onMergeCompleted() {
        // The base completion runs first. addedCount and removedCount are totals kept across the
        // whole merge.
        super.onMergeCompleted();
        if (addedCount != 0 || removedCount != 0) {
            // reset settings synced flag
            try {
                UpdateBuilder builder = accountDao.updateBuilder();
                builder.updateColumnValue("settings_synced", false).where().eq("_id", command.getParams().getAccount());
                builder.update();
            } catch (SQLException e) {
                // A failed update is only logged; the merge result is not affected.
                log.e("Strange things happen there", e);
            }
        }
    }
}
