/*
 * Merges a freshly loaded, ordered page of mail threads into the local database for one account
 * and one folder, as the DbMergerDelegate used by the generic content merger. Threads are ordered
 * and identified by their last message id in this folder. Ranges are resolved by joining threads
 * to this folder's representations whose "last" column lies between two edges. New threads are
 * created, while existing ones are updated and then marked as skipped; each thread's
 * representation list is merged by a nested ContentMerger run over MergeThreadReprDelegate. Every
 * removal first deletes this folder's representations and then deletes account threads left with
 * no representation at all, so a thread still present in another folder survives.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.DbMergerDelegate;
import ru.pelraro.util.log.Log;

public class MergeThreadsDelegate extends DbMergerDelegate<String, MailThread, Integer> {
    private static final Log log = Log.getLog("MergeThreadsDelegate");

    // Matches threads that have no representations left
    static final String orphanCondition = String.format("NOT (SELECT COUNT(*) FROM %s WHERE %s.%s = %s.%s)",
            "mail_thread_representation", "mail_thread", "id",
            "mail_thread_representation", "mail_thread");

    private Dao<MailThreadRepresentation, Integer> representationDao;
    private Dao<MailMessage, String> messageDao;
    private long folderId;
    private String accountName;

    private final String topEdge;
    private final String bottomEdge;

    /**
     * Holds the _id of each stored thread already merged through onElementChanged. Only this class
     * touches it and nothing removes entries, so a thread stays skipped for the delegate's
     * lifetime.
     */
    private List<String> skippedIds;

    private TransactionMetaDataMerger metaMerger;
    private final MailThreadMapper threadMapper;

    public MergeThreadsDelegate(Dao<MailThread, Integer> mainDao,
                                Dao<MailThreadRepresentation, Integer> representationDao,
                                Dao<MailMessage, String> messageDao,
                                String accountName,
                                long folderId,
                                String topEdge,
                                String bottomEdge,
                                TransactionMetaDataMerger metaMerger) {
        // The comparator, getId and every range bound use the thread's last message id in
        // folderId, so ordering is always relative to this folder.
        super(mainDao, new ThreadsComparator(folderId));

        this.representationDao = representationDao;
        this.messageDao = messageDao;

        this.accountName = accountName;
        this.folderId = folderId;

        this.topEdge = topEdge;
        this.bottomEdge = bottomEdge;

        skippedIds = new ArrayList<>();

        this.metaMerger = metaMerger;
        this.threadMapper = new MailThreadMapper(metaMerger);
    }

    @Override
    public String getBottomEdge() {
        return bottomEdge;
    }

    /**
     * Returns the account's threads that have a representation in this folder whose last id is at
     * most bottom and at least top in string order. SQL failures become IllegalStateException
     * rather than an empty list.
     */
    @Override
    public List<MailThread> getCorrespondingRange(String bottom, String top) {
        try {
            return getDao().queryBuilder()
                    .join(rangeQuery(bottom, top))
                    .where()
                    .eq("account", accountName)
                    .query();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            throw new IllegalStateException("Failed to load corresponding range", e);
        }
    }

    @Override
    public List<MailThread> getCorrespondingRange(MailThread from, MailThread to, List<MailThread> base) {
        return super.getCorrespondingRange(from, to, base);
    }

    @Override
    public String getId(MailThread thread) {
        return thread.getLastMessageId(folderId);
    }

    /**
     * Merging by id range needs both edges; if either edge is null, the range is defined by the
     * entities themselves.
     */
    @Override
    public ContentMerger.Range getRangeType() {
        if (bottomEdge != null && topEdge != null) {
            return ContentMerger.Range.ID;
        }
        return ContentMerger.Range.ENTITY;
    }

    /**
     * Counts this folder's representation rows that belong to threads of this account. On a SQL
     * error it prints the trace and returns the superclass count.
     */
    @Override
    public long getWholeDatasetSize() {
        long result;
        try {
            result = representationDao.queryBuilder()
                    .where().in("mail_thread",
                            accountThreadIdsQuery())
                    .and().eq("folder_id", folderId)
                    .countOf();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
            result = super.getWholeDatasetSize();
        }
        return result;

    }

    @Override
    public String getTopEdge() {
        return topEdge;
    }

    /**
     * Matches on the thread's _id, not on the last-message id that getId returns.
     */
    @Override
    public boolean isSkipped(MailThread element) {
        return skippedIds.contains(element.getId());
    }

    @Override
    public void mapFrom(MailThread from, MailThread to) {
        threadMapper.mergeInto(from, to);
    }

    /**
     * Converts the deleted threads to _id values and deletes only their representations in this
     * folder. Threads that lost their last representation are then removed. Errors are printed and
     * swallowed, so the caller cannot detect a failed delete.
     */
    @Override
    public void onElementsDeleted(List<MailThread> deleted, int pos) {
        List<String> ids = new ArrayList<>();
        for (MailThread thread : deleted) {
            ids.add(thread.getId());
        }

        try {
            Where<MailThreadRepresentation, Integer> fromFolderWhere = representationDao.queryBuilder()
                    .where()
                    .eq("folder_id", folderId)
                    .and()
                    .in("mail_thread",
                            threadIdsQuery(ids));
            deleteThreadsWithReprs(fromFolderWhere.query());
            deleteOrphanThreads();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMergeCompleted() {
        super.onMergeCompleted();
    }

    /**
     * Deletes this folder's representations with last >= top and last <= bottom, or last < bottom
     * when leftEdge is false. For example, with top "100" and bottom "200", a representation at
     * "200" is removed only when leftEdge is true. Returns the number of orphaned threads deleted,
     * not representations, and 0 on error.
     */
    @Override
    public int removeDelta(String bottom, String top, boolean leftEdge) {
        try {
            Where<MailThreadRepresentation, Integer> where = threadsInFolderWhere()
                    .and().ge("last", top);
            if (leftEdge) {
                where.and().le("last", bottom);
            } else {
                where.and().lt("last", bottom);
            }

            deleteThreadsWithReprs(where.query());
            return deleteOrphanThreads();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            log.e("Failed to remove delta", e);
        }
        return 0;
    }

    /**
     * A null border deletes every representation of the account's threads in this folder;
     * otherwise only those whose last id sorts after the border's. The count returned is threads
     * deleted as orphans.
     */
    @Override
    public int removeTop(MailThread border) {
        Where<MailThreadRepresentation, Integer> query;
        int deletedCount = 0;
        try {
            query = threadsInFolderWhere();
            if (border != null) {
                query.and().gt("last", border.getLastMessageId(folderId));
            }
            deleteThreadsWithReprs(query.query());
            deletedCount = deleteOrphanThreads();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
        }
        return deletedCount;
    }

    @Override
    public int removeTopById(String id) {
        int deletedCount = 0;
        try {
            Where<MailThreadRepresentation, Integer> where = threadsInFolderWhere().and().gt("last", id);

            deleteThreadsWithReprs(where.query());
            deletedCount = deleteOrphanThreads();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            log.e("Failed to remove top by id " + id + "mChunkTop = " + topEdge, e);
        }

        return deletedCount;
    }

    /**
     * Mirror of removeTop for ids sorting before the border, and again a null border clears the
     * whole folder for this account.
     */
    @Override
    public int removeBottom(MailThread border) {
        try {
            Where<MailThreadRepresentation, Integer> where = threadsInFolderWhere();
            if (border != null) {
                where.and().lt("last", border.getLastMessageId(folderId));
            }

            deleteThreadsWithReprs(where.query());
            return deleteOrphanThreads();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public int removeBottomById(String id) {
        try {
            Where<MailThreadRepresentation, Integer> where = threadsInFolderWhere()
                    .and().lt("last", id);

            deleteThreadsWithReprs(where.query());
            return deleteOrphanThreads();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            log.e("Failed to remove bottom by id " + id +
                    "mChunkBottom = " + bottomEdge, e);

        }

        return 0;
    }

    /**
     * Used when create fails in onElementAdded. It reloads the stored copy by _id and account and
     * passes the incoming thread through onElementChanged, so the insert becomes an update. If no
     * row is found, nothing happens.
     */
    private void updateExistingThread(MailThread element, int currentPos) {
        MailThread item;
        try {
            item = getDao().queryBuilder().where().eq("_id", element.getId())
                    .and().eq("account", accountName).queryForFirst();
            if (item != null) {
                onElementChanged(element, item, currentPos);
            }
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. The superclass handling runs first. Representations are then merged into
     * the stored thread, which also refreshes it, followed by order items. Only after that is the
     * thread marked skipped.
     */
    @Override
    public void onElementChanged(MailThread item, MailThread stored, int currentPos) {
        super.onElementChanged(item, stored, currentPos);
        mergeRepresentations(item.getMailThreadRepresentations(), stored);
        metaMerger.mergeOrderItems(item.getOrderItems(), stored);

        // Already merged threads are not processed again
        skippedIds.add(stored.getId());
    }

    /**
     * Wraps each representation and runs a nested ContentMerger over a MergeThreadReprDelegate
     * bound to this thread. The wrappers are first sorted with that delegate's own comparator.
     * Afterwards the thread is refreshed so later steps see what the nested merge wrote; a refresh
     * failure aborts with IllegalStateException.
     */
    private void mergeRepresentations(Collection<MailThreadRepresentation> toMerge, MailThread thread) {
        List<MergeThreadReprDelegate.RepresentationWrapper> wrappers = new ArrayList<>();
        for (MailThreadRepresentation repr : toMerge) {
            wrappers.add(new MergeThreadReprDelegate.RepresentationWrapper(repr));
        }

        MergeThreadReprDelegate threadReprDelegate = new MergeThreadReprDelegate(representationDao, messageDao, accountName, thread);
        ContentMerger representationMerger = new ContentMerger<>(true, true, threadReprDelegate);
        Collections.sort(wrappers, threadReprDelegate.getComparator());

        representationMerger.merge(wrappers);

        try {
            getDao().refresh(thread);
        } catch (SQLException | org.sqlite.database.SQLException e) {
            throw new IllegalStateException("Cannot refresh thread after MTR's merge", e);
        }
    }

    /**
     * The thread row is created before its representations are merged into it. If create throws
     * and a thread with the same _id exists for this account, the element is merged as an update
     * instead, and addedCount is not incremented.
     */
    @Override
    public void onElementAdded(MailThread element, int position) {
        try {
            getDao().create(element);
            mergeRepresentations(element.getMailThreadRepresentations(), element);
            metaMerger.mergeOrderItems(element.getOrderItems(), element);

            ++addedCount;
        } catch (SQLException | org.sqlite.database.SQLException e) {
            log.v("unable to insert " + element + ", element.getSyncInfoId ==" + element.getId() +
                    ",account = " + element.getAccountName(), e);
            e.printStackTrace();

            if (hasElement(element)) {
                updateExistingThread(element, position);
            }
        }
    }

    /**
     * Returns false both when no row matches and when the query fails.
     */
    @Override
    public boolean hasElement(MailThread element) {
        boolean result = false;

        try {
            List<MailThread> selectedItems = getDao().queryBuilder().where().eq("_id", element.getId())
                    .and().eq("account", accountName).query();
            result = selectedItems.size() != 0;
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The page spans from newFirst's last id down to prevLast's last id, both inclusive, within
     * this folder.
     */
    @Override
    protected PreparedQuery<MailThread> createQuery(QueryBuilder<MailThread, Integer> builder, MailThread newFirst, MailThread prevLast, List<MailThread> currentPage) throws SQLException {
        return builder.join(rangeQuery(newFirst.getLastMessageId(folderId),
                prevLast.getLastMessageId(folderId)))
                .where()
                .eq("account", accountName)
                .prepare();
    }

    /**
     * Sorts by descending last message id in one folder. For ids "a" and "b", compare(a, b) is
     * "b".compareTo("a") > 0, so "b" comes first.
     */
    public static class ThreadsComparator implements Comparator<MailThread>, Serializable {
        private long mFolderId;

        public ThreadsComparator(long folderId) {
            mFolderId = folderId;
        }

        @Override
        public int compare(MailThread lhs, MailThread rhs) {
            return rhs.getLastMessageId(mFolderId).compareTo(lhs.getLastMessageId(mFolderId));
        }
    }

    /**
     * Base filter for the removal methods: this folder's representations whose mail_thread is one
     * of the account's thread ids. Callers append the "last" bounds with and().
     */
    private Where<MailThreadRepresentation, Integer> threadsInFolderWhere() throws SQLException {
        return representationDao.queryBuilder().where().eq("folder_id", folderId)
                .and().in("mail_thread", accountThreadIdsQuery());
    }

    /**
     * Deletes only this account's threads that have no representation in any folder, and returns
     * how many were deleted.
     */
    private int deleteOrphanThreads() throws SQLException {
        DeleteBuilder<MailThread, Integer> deleteBuilder = getDao().deleteBuilder();
        deleteBuilder.where().eq("account", accountName).and().raw(orphanCondition);
        return getDao().delete(deleteBuilder.prepare());
    }

    /**
     * Passes the representations to MergeThreadReprDelegate.deleteAllRepresentations with the
     * message DAO before deleting their own rows. The result adds both counts.
     */
    private int deleteThreadsWithReprs(final List<MailThreadRepresentation> representations) throws SQLException {
        int deletedRepresentations = MergeThreadReprDelegate.deleteAllRepresentations(messageDao, representations);
        return deletedRepresentations + representationDao.delete(representations);
    }

    private QueryBuilder<MailThread, Integer> accountThreadIdsQuery() throws SQLException {
        QueryBuilder<MailThread, Integer> threadIds = getDao().queryBuilder();
        threadIds.selectColumns("id").where().eq("account", accountName);
        return threadIds;
    }

    /**
     * Translates _id values into the id column that representations reference, restricted to this
     * account.
     */
    private QueryBuilder<MailThread, Integer> threadIdsQuery(List<String> ids) throws SQLException {
        QueryBuilder<MailThread, Integer> threadIds = getDao().queryBuilder();
        threadIds.selectColumns("id").where().in("_id", ids).and().
                eq("account", accountName);
        return threadIds;
    }

    /**
     * For each thread, selects the highest last id among this folder's representations lying
     * between rightEdge and leftEdge inclusive. Results are grouped by mail_thread and ordered
     * newest first.
     */
    private QueryBuilder<MailThreadRepresentation, Integer> rangeQuery(String leftEdge, String rightEdge) throws SQLException {
        QueryBuilder<MailThreadRepresentation, Integer> builder = representationDao.queryBuilder();
        builder.orderBy("last", false)
                .groupBy("mail_thread")
                .selectRaw("MAX(last), mail_thread").where()
                .eq("folder_id", folderId)
                .and().le("last", leftEdge)
                .and().ge("last", rightEdge);
        return builder;
    }

    /**
     * Supplied by the caller. mergeOrderItems receives raw order items after each thread insert or
     * update, and the same object is handed to MailThreadMapper for mapFrom.
     */
    public interface TransactionMetaDataMerger {
        void mergeOrderItems(Collection items, MailThread mergedThread);

        void mergeMetaData(MailThread from, MailThread to);
    }
}
