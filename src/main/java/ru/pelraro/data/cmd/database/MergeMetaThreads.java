/*
 * Stores the meta threads of one account. request keeps the DAO, deletes stale rows and then
 * creates or updates the given threads, and returns the sum of both counts. Params computes the
 * range once, in its constructor, using RangeBuilder on the threads and the supplied first and
 * last ids. Mode 0 deletes all of the account's meta threads. Any other mode deletes, when a range
 * exists, the rows whose last message ids are at or below range.first. referenceRepo is updated
 * alongside every insert and delete.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.RawId;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Log;

public class MergeMetaThreads extends DatabaseCommandBase<MergeMetaThreads.Params, MetaThread, Integer> {

    private static final Log log = Log.getLog("MergeMetaThreads");

    private final MailEntityReferenceRepository referenceRepo;
    private Dao dao;

    public MergeMetaThreads(Context context, Params params, ReferenceRepoFactory factory) {
        super(context, MetaThread.class, params);
        referenceRepo = factory.create(createDatabaseDaoProvider());
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao accessor) throws SQLException {
        // dao must be set before deleteStale and upsertThreads, which read it through getMetaThreadDao.
        // Deleting first keeps the range delete from removing threads written in this run.
        this.dao = accessor;
        int deleted = deleteStale();
        int updated = upsertThreads();
        // The response holds deleted rows plus created or updated rows.
        return new AsyncDbHandler.CommonResponse<>(deleted + updated);
    }

    private Dao getMetaThreadDao() {
        return dao;
    }

    private int upsertThreads() throws SQLException {
        int reps = 0;
        for (MetaThread metaThread : this.getParams().getThreads()) {
            // Finds any existing row for the same folder_id and account, so that each folder keeps
            // at most one meta thread per account.
            PreparedQuery pq = getMetaThreadDao().queryBuilder()
                    .where()
                    .eq("folder_id", metaThread.getFolderId())
                    .and().eq("account", getParams().getAccount())
                    .prepare();
            // The reference is inserted whether or not a row already exists.
            referenceRepo.insertMetaThread(metaThread);
            reps += createOrUpdate(getMetaThreadDao(), metaThread, pq);
        }
        log.d("Updated " + reps + " meta threads");
        return reps;
    }

    private int deleteStale() throws SQLException {
        ChunkIdsRange range = getParams().getRange();
        // Mode 0 removes everything for the account. Any other mode falls back to the range, if
        // there is one.
        boolean removeAll = getParams().getMode() == 0;
        if (removeAll) {
            DeleteBuilder db = getMetaThreadDao().deleteBuilder();
            db.where().eq("account", getParams().getAccount());
            // References are removed by account before the rows themselves are deleted.
            referenceRepo.removeByAcc(MailEntityType.META_THREAD, getParams().getAccount());
            return db.delete();
        } else if (range != null) {
            QueryBuilder qb = getMetaThreadDao().queryBuilder();
            Where w = qb.where();
            // Matches account = ? AND ((local_last_message_id <= first AND local_last_message_id
            // is not empty) OR server_last_message_id <= first).
            w.and(w.eq("account", getParams().getAccount()),
                    w.or(w.le("local_last_message_id", range.first)
                            .and()
                            .ne("local_last_message_id", ""),
                            w.le("server_last_message_id", range.first)));
            List<MetaThread> entities = qb.query();
            for (MetaThread metaThread : entities) {
                // References are removed for each matched thread before the rows are deleted.
                referenceRepo.removeByMetaThread(metaThread);
            }
            return getMetaThreadDao().delete(entities);
        }
        // A non-zero mode with no range deletes nothing.
        return 0;
    }

    /**
     * When the query finds no row, the model is created. Otherwise the id of the found row is
     * copied into the model and the model is updated, so the existing row is overwritten instead
     * of duplicated. The DAO's changed-row count is returned.
     */
    private int createOrUpdate(Dao dao, RawId model, PreparedQuery query) throws SQLException {
        RawId id = (RawId) dao.queryForFirst(query);
        if (id == null) {
            return dao.create(model);
        } else {
            model.setGeneratedId(dao.extractId(id));
            return dao.update(model);
        }
    }

    /**
     * Holds a pair of last-message ids; deleteStale reads only first.
     */
    private static class ChunkIdsRange {
        private String first;
        private String last;

        public ChunkIdsRange(String first, String last) {
            this.first = first;
            this.last = last;
        }

        public String getFirst() {
            return first;
        }
    }


    /**
     * Derives the delete range from the caller's first and last ids and from the thread list,
     * whose first and last entries give the outer last-message ids.
     */
    private static class RangeBuilder {
        private final List<MetaThread> threads;
        private final String first;
        private final String last;

        public RangeBuilder(List<MetaThread> threads, String first, String last) {
            this.threads = threads;
            this.first = first;
            this.last = last;
        }

        /**
         * Needs a non-empty list; build checks for an empty list before any path reaches this.
         */
        private String firstThreadLastId() {
            return threads.get(0).getLastMessageId();
        }

        private String lastThreadLastId() {
            return threads.get(threads.size() - 1).getLastMessageId();
        }

        /**
         * True when either caller bound is missing.
         */
        private boolean isIncomplete() {
            return first == null || last == null;
        }

        private ChunkIdsRange buildExact() {
            if (isIncomplete()) {
                return null;
            }
            return new ChunkIdsRange(first, last);
        }

        private ChunkIdsRange buildFromThreads() {
            return new ChunkIdsRange(firstThreadLastId(), lastThreadLastId());
        }

        private ChunkIdsRange buildMerged() {
            // Keeps the larger first id and the smaller last id by String.compareTo, which
            // compares lexicographically. Example: first "120" with a first thread of "150" gives
            // "150"; last "40" with a last thread of "35" gives "35".
            String mergedFirst = firstThreadLastId().compareTo(first) > 0 ? firstThreadLastId() : first;
            String mergedLast = lastThreadLastId().compareTo(last) < 0 ? lastThreadLastId() : last;
            return new ChunkIdsRange(mergedFirst, mergedLast);
        }

        public ChunkIdsRange build() {
            // Without threads, the range comes only from the caller's ids, or is null if either
            // one is missing.
            if (threads.isEmpty()) {
                return buildExact();
            }
            // With threads but an incomplete pair, the range comes only from the thread list.
            if (isIncomplete()) {
                return buildFromThreads();
            }

            return buildMerged();
        }

    }

    public static class Params {
        private final List<MetaThread> threads;
        private final String account;
        private final int mode;
        private final ChunkIdsRange range;

        /**
         * The range is built here, from the list as it is at construction time.
         */
        public Params(List<MetaThread> threads, String account, String first, String last, int mode) {
            this.threads = threads;
            this.account = account;
            this.mode = mode;
            this.range = new RangeBuilder(threads, first, last).build();
        }

        public String getAccount() {
            return account;
        }

        public ChunkIdsRange getRange() {
            return range;
        }

        public List<MetaThread> getThreads() {
            return threads;
        }

        public int getMode() {
            return mode;
        }
    }
}
