/*
 * Shared base for database commands that keep folder, thread and meta-thread counters in step with
 * a CountersChangesDigest. applyFolderCountersChanges loads the account's changed folders, adds
 * the digest's per-folder differences and, for system folders, copies the new totals into their
 * meta-threads. applyThreadCountersChanges does the same on thread representations, for each
 * changed thread-and-folder pair. Each builder whose rows are about to change is first passed to
 * recordUndo. The static bit helpers build SQL expressions for flag columns, and
 * updateAccountUnreadCount pushes the account-wide unread total to CommonDataManager.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.CountersChangesDigest;
import ru.pelraro.logic.cmd.CountersChangesDigest.ThreadFolderBundle;
import ru.pelraro.logic.content.impl.CommonDataManager;

public abstract class BaseThreadsAndMailsDbCmd<P,R,ID> extends DatabaseCommandBase<P,R,ID>  {

    /**
     * Context handed to CommonDataManager in updateAccountUnreadCount.
     */
    private final Context that;

    public BaseThreadsAndMailsDbCmd(Context context, Class<R> classTag, P params) {
        super(context, classTag, params);
        that = context;
    }

    /**
     * Selects every representation, in any folder, whose thread id is returned by the given thread
     * query; the given builder is narrowed to its id column in place, so later uses of it see that
     * change.
     */
    private QueryBuilder buildRepresentationQuery(QueryBuilder threadIdsQuery) throws SQLException {
        QueryBuilder<MailThreadRepresentation, Integer> representations = this.<MailThreadRepresentation, Integer>getDao(MailThreadRepresentation.class).queryBuilder();
        representations.where().in("mail_thread", threadIdsQuery.selectColumns("id"));
        return representations;
    }

    // SQL expression that clears the bits mapped to false and sets the bits mapped to true
    public static String buildBitUpdateExpression(String field, Map<Integer, Boolean> values) {
        // Evaluated left to right as (field & ~mask) | allFlags. For example, {0: true, 2: false}
        // gives mask 4 and allFlags 1, producing "( flags & (~ 4) | 1 )". An empty map gives "& (~
        // 0) | 0", which leaves the column unchanged. Keys must lie in 0..31 because the int shift
        // wraps beyond that.
        int mask = 0;
        int allFlags = 0;
        for (Map.Entry<Integer, Boolean> update : values.entrySet()) {
            if (update.getValue()) {
                allFlags |= 1 << update.getKey();
            } else {
                mask |= 1 << update.getKey();
            }
        }
        return "( " + field + " & (~ " + mask + ") | " + allFlags + " )";
    }

    /**
     * Bounds value to [min, max], checking max first: clamp(0, 5, 7) is 5 and clamp(0, 5, -2) is
     * 0.
     */
    private int clamp(int min, int max, int value) {
        return value > max ? max : value < min ? min : value;
    }

    /**
     * Single-bit form of buildBitUpdateExpression: setting bit 3 to false yields "( field & (~ 8)
     * | 0 )".
     */
    public static String getUpdateBitStatement(String field, int bit, boolean value) {
        Map<Integer, Boolean> flags = new HashMap<>();
        flags.put(bit, value);
        return buildBitUpdateExpression(field, flags);
    }

    /**
     * Folders of the account whose _id is among the digest's changed folder ids.
     */
    private QueryBuilder buildFolderQuery(CountersChangesDigest digest, String account) throws SQLException {
        QueryBuilder<MailBoxFolder, Long> query = this.<MailBoxFolder, Long>getDao(MailBoxFolder.class).queryBuilder();
        query.where().in("_id", digest.getChangedFolderIds()).and().eq("account", account);
        return query;
    }

    /**
     * The raw clause compares the thread id with mail_thread_representation.mail_thread, so this
     * query only works when nested in a query over that representation table, as a correlated
     * condition.
     */
    protected QueryBuilder buildThreadQuery(String account) throws SQLException {
        QueryBuilder<MailThread, String> threads = this.<MailThread, String>getDao(MailThread.class).queryBuilder();
        threads.where().eq("account", account).and().raw(String.format(Locale.US, "%s = %s.%s", "id", "mail_thread_representation", "mail_thread"));
        return threads;
    }

    /**
     * Threads of the account whose _id is in the given ids.
     */
    protected QueryBuilder buildThreadsByIdsQuery(String account, Collection<String> ids) throws SQLException {
        QueryBuilder<MailThread, String> threads = this.<MailThread, String>getDao(MailThread.class).queryBuilder();
        threads.where().eq("account", account).and().in("_id", ids);
        return threads;
    }

    /**
     * Returns the number of rows updated, counting folder rows plus the meta-thread rows changed
     * for system folders.
     */
    protected int applyFolderCountersChanges(CountersChangesDigest digest, String account) throws SQLException {
        // getting Dao objects
        Dao<MailBoxFolder, Long> mailBoxFolderDao = getDao(MailBoxFolder.class);

        int updateCount = 0;
        QueryBuilder<MailBoxFolder, Long> folders = buildFolderQuery(digest, account);
        // The undo snapshot is taken from the same query before any folder is modified.
        recordUndo("folder", MailBoxFolder.class, folders);
        for (MailBoxFolder folder : folders.query()) {
            final Long folderId = folder.getId();
            final int threadDiff = digest.getThreadCounter().getFolderCount(folderId);
            final int unreadDiff = digest.getSenderCounter().getFolderCount(folderId);
            // Folders with neither a thread nor an unread change are left untouched and not
            // counted.
            if (threadDiff != 0 || unreadDiff != 0) {
                // The message count is floored at zero, and unread is then clamped to the new
                // message count. For example, 10 messages with a diff of -3 give 7, and 5 unread
                // plus 4 gives 9, which is clamped to 7.
                final int newMessageCount = Math.max(folder.getMessagesCount() + threadDiff, 0);
                folder.setMessagesCount(newMessageCount);
                final int newUnreadCount = clamp(0, folder.getMessagesCount(), folder.getUnreadMessagesCount() + unreadDiff);
                folder.setUnreadCount(newUnreadCount);
                folder.resetLastModified();
                updateCount += mailBoxFolderDao.update(folder);
                // System folders copy their new counts into their meta-threads so both agree.
                if (folder.isSystem()) {
                    updateCount += updateMetaThreadCounters(folder);
                }
            }
        }
        return updateCount;
    }

    /**
     * Copies the folder's unread and message counts into every meta-thread of the same account and
     * folder, and returns the rows changed. The where clause built on the query builder is reused
     * by the update builder, so the undo snapshot covers the same rows that are updated.
     */
    protected int updateMetaThreadCounters(MailBoxFolder folder) throws SQLException {
        Dao<MetaThread, String> metaDao = getDao(MetaThread.class);
        QueryBuilder<MetaThread, String> metaQueryBuilder = metaDao.queryBuilder();
        Where<MetaThread, String> whereClause = metaQueryBuilder.where().eq("account", folder.getAccountName()).and().eq("folder_id", folder.getId());
        recordUndo("meta_threads", MetaThread.class, metaQueryBuilder);
        UpdateBuilder<MetaThread, String> metaBuilder = metaDao.updateBuilder();
        metaBuilder.setWhere(whereClause);
        metaBuilder.updateColumnValue("unread_count", folder.getUnreadMessagesCount());
        metaBuilder.updateColumnValue("messages_count", folder.getMessagesCount());
        return metaBuilder.update();
    }

    /**
     * Recomputes the account-wide unread total from all its folders and stores it through
     * CommonDataManager. An SQLException is printed and swallowed, and the stored total is then
     * left unchanged.
     */
    protected void updateAccountUnreadCount(final String account) {
        final Dao<MailBoxFolder, ?> dao = getDao(MailBoxFolder.class);
        try {
            final List<MailBoxFolder> folders = dao.queryBuilder().where().eq("account", account).query();
            final CommonDataManager dDataManager = CommonDataManager.from(that);
            final int totalUnreadCount = dDataManager.getTotalUnreadCount(folders);
            dDataManager.setUnreadCount(that, account, totalUnreadCount);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies per-thread, per-folder counter differences to thread representations. The thread ids
     * only narrow the query. The exact (thread, folder) pair is checked again below, because a
     * thread has a representation in each of its folders.
     */
    protected void applyThreadCountersChanges(CountersChangesDigest digest, String account) throws SQLException {
        List<String> changedThreadIds = new ArrayList<>();
        Set<ThreadFolderBundle> changedThreadKeys = digest.getChangedThreadKeys();
        for (ThreadFolderBundle threadFolderBundle : changedThreadKeys) {
            changedThreadIds.add(threadFolderBundle.getThreadId());
        }
        Dao<MailThread, String> mailThreadDao = getDao(MailThread.class);
        Dao<MailThreadRepresentation, Integer> mailThreadRepresentationDao = getDao(MailThreadRepresentation.class);

        QueryBuilder<MailThread, String> threadsQueryBuilder = buildThreadsByIdsQuery(account, changedThreadIds);
        // Must be recorded before buildRepresentationQuery, which narrows this same builder to its
        // id column.
        recordUndo("mail_thread", MailThread.class, threadsQueryBuilder);
        QueryBuilder<MailThreadRepresentation, Integer> representationQueryBuilder = buildRepresentationQuery(threadsQueryBuilder);
        recordUndo("mail_thread_representation", MailThreadRepresentation.class, representationQueryBuilder);
        List<MailThreadRepresentation> representations = representationQueryBuilder.query();
        for (MailThreadRepresentation mailThreadRepresentation : representations) {
            MailThread mailThread = mailThreadRepresentation.getMailThread();
            String mailThreadId = mailThread.getId();
            long folderId = mailThreadRepresentation.getFolderId();
            // Set membership relies on ThreadFolderBundle equality, so only representations whose
            // pair is in the digest are updated.
            if (changedThreadKeys.contains(new ThreadFolderBundle(mailThreadId, folderId))) {
                // The message count is added without a floor; the counters below are each clamped
                // to 0..messages, and the unread flag follows the clamped unread count.
                mailThreadRepresentation.setMessagesCount(mailThreadRepresentation.getMessagesCount() + digest.getThreadCounter().getThreadCount(mailThreadId, folderId));
                mailThreadRepresentation.setUnreadCount(clamp(0, mailThreadRepresentation.getMessagesCount(), mailThreadRepresentation.getUnreadCount() + digest.getSenderCounter().getThreadCount(mailThreadId, folderId)));
                mailThreadRepresentation.setUnread(mailThreadRepresentation.getUnreadCount() > 0);

                mailThreadRepresentation.setFlaggedCount(clamp(0, mailThreadRepresentation.getMessagesCount(), mailThreadRepresentation.getFlaggedCount() + digest.getReadCounter().getThreadCount(mailThreadId, folderId)));
                mailThreadRepresentation.setPinnedCount(clamp(0, mailThreadRepresentation.getMessagesCount(), mailThreadRepresentation.getPinnedCount() + digest.getFlagCounter().getThreadCount(mailThreadId, folderId)));

                // The parent thread's modification time is reset, and the thread row is saved
                // together with its representation.
                mailThread.resetLastModified();

                mailThreadRepresentationDao.update(mailThreadRepresentation);
                mailThreadDao.update(mailThread);
            }
        }
    }

}
