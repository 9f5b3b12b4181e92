/*
 * Merges server-side ranges of mail messages into a local ORMLite table for one account, acting as
 * the delegate that ContentMerger drives through range lookups, insert, change and delete
 * callbacks, and tail removal. Each range lookup also records in skippedIds the messages whose
 * thread has a nonzero changes row, and onElementChanged later leaves those messages unmerged, so
 * the skip set reflects the most recently loaded range. Inserts and changes keep message labels in
 * step through the labels merger. Every delete path goes through deleteInChunks, which clears
 * labels before rows. Except removeTop and removeTopById, the delete paths keep rows whose local
 * changes bitmask marks pending work.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.DbMergerDelegate;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.CollectionUtils;

public abstract class MailsMergerDelegate  extends DbMergerDelegate<String, MailMessage, Integer> {
    private static final Log log = Log.getLog("MailsMergerDelegate");
    /**
     * Queried only by findChangedIds, for rows with a nonzero changes column that are tied to a
     * message through its thread.
     */
    private final Dao changesDao;
    /**
     * Supplies the thread subquery that links a changes row to a message.
     */
    private final Dao threadDao;
    /**
     * Used only by existsInDb to set the hasContent flag on newly added messages; the main message
     * table is reached through getDao().
     */
    private final Dao messageDao;
    private final ColoredLabelsMerger labelsMerger;
    /**
     * Ids from the last loaded range whose threads have pending changes. It is replaced, not
     * extended, on each range load and is consulted by onElementChanged; it starts empty, so
     * nothing is skipped before the first range.
     */
    private Set<String> skippedIds = new HashSet<>();

    /**
     * If either chunk edge is null, the delegate reports an ENTITY range instead of an ID range.
     */
    private final String topEdge;
    private final String bottomEdge;

    private final String accountName;

    private MailMessageMapper mapper = new MailMessageMapper();

    /**
     * dao goes to the base class and is what getDao() returns; messageDao is used only for the
     * existence check in existsInDb.
     */
    public MailsMergerDelegate(Dao dao, Dao messageDao, Dao changesDao, Dao threadDao,
                               ColoredLabelsMerger labelsMerger,
                               String accountName,
                               String topEdge, String bottomEdge) {
        super(dao);
        this.changesDao = changesDao;
        this.threadDao = threadDao;
        this.accountName = accountName;
        this.messageDao = messageDao;
        this.labelsMerger = labelsMerger;
        this.topEdge = topEdge;
        this.bottomEdge = bottomEdge;
    }

    /**
     * True when messageDao holds a row with the same _id and this account. Only the id column is
     * selected, since just the presence of a match matters, and any failure is rethrown unchecked.
     */
    private boolean existsInDb(MailMessage messageToSave) {
        try {
            List<MailMessage> mailMessages = messageDao.queryBuilder()
                    .selectColumns("id")
                    .where()
                    .eq("_id", messageToSave.getId())
                    .and()
                    .eq("account", accountName)
                    .query();
            return mailMessages != null && !mailMessages.isEmpty();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns the ids from mails that must not be merged because their thread has a nonzero
     * changes row. The query nests two EXISTS subqueries: a changes row counts when changes != 0
     * and some mail_thread row matches both that changes row (by id) and the outer message (by _id
     * = mail_thread_id). On a SQL error it logs and returns the ids gathered so far, so fewer
     * messages are skipped.
     */
    private Set<String> findChangedIds(List<MailMessage> mails) {
        HashSet<String> changedMailIds = new HashSet<>();
        try {
            QueryBuilder threadSubQueryBuilder = threadDao.queryBuilder();
            // The raw clauses name the outer tables mail_thread_representation and mail_message
            // directly, which ties this subquery to the current changes row and the current
            // message row.
            threadSubQueryBuilder.where()
                    .raw(String.format("%s.%s = `%s`.`%s`", "mail_thread", "id",
                            "mail_thread_representation", "mail_thread"))
                    .and()
                    .raw(String.format("%s.%s = `%s`.`%s`", "mail_thread", "_id",
                            "mail_message", "mail_thread_id"));

            QueryBuilder changesSubQueryBuilder = changesDao.queryBuilder();
            changesSubQueryBuilder.where()
                    .ne("changes", 0)
                    .and()
                    .exists(threadSubQueryBuilder);

            // Only _id is selected, so each raw result row is a one-element array.
            GenericRawResults<String[]> affectedMailIds = getDao().queryBuilder()
                    .selectColumns("_id")
                    .where()
                    .in("_id", MailMessage.extractIds(mails))
                    .and()
                    .exists(changesSubQueryBuilder)
                    .queryRaw();
            // The raw results must be closed. Closing them in finally releases them even if
            // iteration fails, and a failure to close is only logged.
            try {
                Iterator<String[]> iterator = affectedMailIds.iterator();
                while (iterator.hasNext()) {
                    changedMailIds.add(iterator.next()[0]);
                }
            } finally {
                try {
                    affectedMailIds.close();
                } catch (IOException e) {
                    log.e("Error while closing result iterator", e);
                }
            }
            if (!changedMailIds.isEmpty()) {
                log.d("Mails with ids " + changedMailIds + " will not be merged");
            }
        } catch (SQLException | org.sqlite.database.SQLException e) {
            log.e("Cannot select affected mails ids", e);
        }

        return changedMailIds;
    }

    /**
     * Fallback after a failed insert: loads the stored message with the same _id and account and
     * applies the incoming one as a change to it, which still honours skippedIds through
     * onElementChanged. It does nothing when no stored row is found, and SQL errors are only
     * logged.
     */
    private void updateExisting(MailMessage element, int index) {
        MailMessage mailMessage = null;
        try {
            mailMessage = (MailMessage) getDao().queryBuilder()
                    .where()
                    .eq("_id", element.getId())
                    .and()
                    .eq("account", accountName)
                    .queryForFirst();
            if (mailMessage != null) {
                log.d("Updating message with local changes: " +  mailMessage.getLocalChangesBitmask() + " to changes: " + element.getLocalChangesBitmask());
                onElementChanged(element, mailMessage, index);
            }
        } catch (SQLException | org.sqlite.database.SQLException e) {
            String message = "unable to update " + element + ", element.getSyncInfoId ==" + element.getId()
                    + ",account = " + element.getAccountName();
            log.e(message, e);
        }

    }

    /**
     * Subclass-supplied condition that selects the set of messages this delegate owns; its
     * statement text is embedded raw in every range, count and delete query.
     */
    abstract Where createBaseWhere();

    /**
     * Combines the base condition, the account, and three clauses that exclude rows whose changes
     * column has bit 16, 4 or 256 set. For example, changes = 20 (16 | 4) fails both the 16 and
     * the 4 clause and is left out, while changes = 2 passes all three.
     */
    protected Where addFilters(QueryBuilder batchBuilder) {
        try {
            return batchBuilder.where()
                    .raw(createBaseWhere().getStatement())
                    .and()
                    .raw(getNoBit16Clause())
                    .and()
                    .raw(getNoBit4Clause())
                    .and()
                    .raw(getNoBit256Clause())
                    .and()
                    .eq("account", accountName);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Builds the raw clause on a throwaway query builder only to get its statement string; the bit
     * 4 and bit 256 clauses below use the same pattern.
     */
    protected String getNoBit16Clause() {
        try {
            return getDao().queryBuilder().where()
                    .raw("changes & " + 16 + " != " + 16).getStatement();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    protected String getNoBit4Clause() {
        try {
            return getDao().queryBuilder().where()
                    .raw("changes & " + 4 + " != " + 4).getStatement();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    protected String getNoBit256Clause() {
        try {
            return getDao().queryBuilder().where()
                    .raw("changes & " + 256 + " != " + 256).getStatement();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public ContentMerger.Range getRangeType() {
        // ID range when both chunk edges are known, ENTITY range when either is null.
        if (bottomEdge == null || topEdge == null) {
            return ContentMerger.Range.ENTITY;
        }
        return ContentMerger.Range.ID;
    }


    @Override
    public long getWholeDatasetSize(){
        // Counts this account's rows that match the base condition; on a SQL error it logs and
        // falls back to the base class result.
        try {
            return getDao().queryBuilder().where().raw(createBaseWhere().getStatement()).and().eq("account", accountName).countOf();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            log.e("Unable to query dataset", e);
        }
        return super.getWholeDatasetSize();
    }


    public String getAccountName() {
        return accountName;
    }

    @Override
    public String getBottomEdge() {
        return bottomEdge;
    }

    /**
     * Loads stored messages with bottomId <= _id <= topId for this account, highest _id first, and
     * refreshes skippedIds from them. On a SQL error it returns an empty list and leaves
     * skippedIds as it was.
     */
    @Override
    public List<MailMessage> getCorrespondingRange(String topId, String bottomId) {
        try {
            List<MailMessage> mailMessages = getDao().query(buildRangeQuery(getDao().queryBuilder(), topId, bottomId));
            skippedIds = findChangedIds(mailMessages);
            return mailMessages;
        } catch (SQLException | org.sqlite.database.SQLException e) {
            log.e("Cant get corresponding range", e);
        }
        return Collections.emptyList();
    }

    /**
     * Lets the base class pick the range, then refreshes skippedIds from it in the same way as the
     * id-based overload.
     */
    @Override
    public List<MailMessage> getCorrespondingRange(MailMessage mailedThreadMessage, MailMessage mtmsg2, List<MailMessage> mailedThreadMessageList){
        List<MailMessage> result =  super.getCorrespondingRange(mailedThreadMessage, mtmsg2, mailedThreadMessageList);
        skippedIds = findChangedIds(result);
        return result;
    }

    @Override
    public String getId(MailMessage element) {
        return element.getId();
    }

    public Dao getLabelsDao() {
        return labelsMerger.getMessageLabelDao();
    }

    @Override
    public String getTopEdge() {
        return topEdge;
    }

    /**
     * Deletes the stored rows for the given elements, except those with pending local changes,
     * which stay. removedCount grows by the size of the whole input list, kept elements included.
     */
    @Override
    public void onElementsDeleted(List<MailMessage> elements, int batchIndex) {
        List<String> idsForRemove = new ArrayList<>();
        for (MailMessage message : elements) {
            if (!hasPendingLocalChanges(message)) {
                idsForRemove.add(message.getId());
                log.v("hasMoveLocalChanges id=" + message.getId());
            }
            log.d("onElementsDeleted: " + message);
        }
        try {
            log.d("onElementsDeleted : " + Arrays.toString(elements.toArray()));
            log.d("onElementsDeleted filtered: " + Arrays.toString(idsForRemove.toArray()));
            // Stored rows are reloaded by id and account, so only rows of this account are
            // deleted.
            List<MailMessage> mailMessages = getDao().queryBuilder()
                    .where()
                    .in("_id", idsForRemove)
                    .and()
                    .eq("account", accountName)
                    .query();
            deleteInChunks(mailMessages);
            removedCount += elements.size();
        } catch ( SQLException | org.sqlite.database.SQLException e) {
            log.e("Unable to delete messages", e);
        }
    }

    /**
     * True only when the bitmask is nonzero and ChangesBitmask reports getBit(2), getBit(4) or
     * getBit(8). A zero mask returns false without building the bitmask.
     */
    protected boolean hasPendingLocalChanges(MailMessage message) {
        if (message.getLocalChangesBitmask() != 0) {
            ChangesBitmask changes = new ChangesBitmask.Builder(message.getLocalChangesBitmask()).build();
            return (changes.getBit(2)
                    || changes.getBit(4)
                    || changes.getBit(8));
        }
        return false;
    }

    /**
     * Base-class range queries use the same inclusive id bounds as getCorrespondingRange, taken
     * from the top and bottom elements' ids; the element list is ignored.
     */
    @Override
    protected PreparedQuery<MailMessage> createQuery(QueryBuilder<MailMessage, Integer> queryBuilder, MailMessage topElement, MailMessage bottomElement, List<MailMessage> elements) throws SQLException {
        return (buildRangeQuery(queryBuilder, topElement.getId(), bottomElement.getId()));
    }

    @Override
    public void mapFrom(MailMessage oldItem, MailMessage newItem) {
       mapper.mergeInto(oldItem, newItem);
    }

    /**
     * Deletes in chunks of 2500, removing each chunk's labels before its rows; 6000 messages give
     * chunks of 2500, 2500 and 1000. Returns the total row count reported deleted, or 0 for an
     * empty list without touching the database; failures are rethrown unchecked.
     */
    protected int deleteInChunks(List<MailMessage> mailMessages) {
        try {
            if (!mailMessages.isEmpty()) {
                int size = 0;
                List<List<MailMessage>> chunks = CollectionUtils.chunk(mailMessages, 2500);
                for (List<MailMessage> chunk : chunks) {
                    labelsMerger.removeLabelsForMails(chunk);
                    size += getDao().delete(chunk);
                }
                return size;
            } else {
                return 0;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    /**
     * Prepares a query for this account's base-condition rows with bottomId <= _id <= topId, both
     * ends included, ordered by _id descending.
     */
    protected PreparedQuery buildRangeQuery(QueryBuilder queryBuilder, String topId, String bottomId) {
        try {
            return queryBuilder
                    .orderBy("_id", false)
                    .where()
                    .raw(createBaseWhere().getStatement())
                    .and()
                    .eq("account", accountName)
                    .and()
                    .le("_id", topId)
                    .and()
                    .ge("_id", bottomId)
                    .prepare();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Collects every row that passes addFilters and has no pending local changes, then deletes
     * them; returns 0 if the query fails.
     */
    protected int removeAll() {
        try {
            log.d("removeAll() selection:" + createBaseWhere().getStatement());
            List<MailMessage> allWithLocalChanges = new ArrayList<>();
            List<MailMessage> all = addFilters(getDao().queryBuilder()).query();
            for (MailMessage message : all) {
                if (!hasPendingLocalChanges(message)) {
                    allWithLocalChanges.add(message);
                }
            }
            return deleteInChunks(allWithLocalChanges);
        } catch (SQLException | org.sqlite.database.SQLException e) {
            log.e("Unable to remove all", e);
            return 0;
        }
    }

    @Override
    public int removeDelta(String topElementId, String bottomElementId, boolean includeTop) {
        try {
            List<MailMessage> allWithLocalChanges = new ArrayList<>();
            Where<MailMessage, Integer> where = getDao().queryBuilder().orderBy("_id", false).where()
                    .raw(createBaseWhere().getStatement())
                    .and()
                    .eq("account", accountName)
                    .and()
                    .ge("_id", bottomElementId);
            if (includeTop) {
                where.and().le("_id", topElementId);
            } else {
                where.and().lt("_id", topElementId);
            }
            List<MailMessage> all = where.query();

            for (MailMessage message : all) {
                if (!hasPendingLocalChanges(message)) {
                    allWithLocalChanges.add(message);
                }
            }
            return deleteInChunks(allWithLocalChanges);

        } catch (SQLException | org.sqlite.database.SQLException e) {
            log.e("Unable to remove delta", e);
            return 0;
        }
    }

    @Override
    public boolean hasElement(MailMessage element) {
        log.v("hasElement " + element);
        try {
            List<MailMessage> mailMessages = getDao().queryBuilder()
                    .where().eq("_id", element.getId())
                    .and()
                    .eq("account", accountName).query();
            return mailMessages.size() != 0;
        } catch (SQLException | org.sqlite.database.SQLException e) {
            log.e("Unable to query element", e);
        }
        return false;
    }

    @Override
    public void onElementAdded(MailMessage element, int position) {
        try {
            element.setHasContent(existsInDb(element));
            getDao().create(element);
            labelsMerger.mergeMessageLabels(element);
            addedCount++;
            log.d("onElementAdded : " + element);
        } catch (SQLException | org.sqlite.database.SQLException e) {
            String message = "unable to insert " + element + ", element.getSyncInfoId ==" + element.getId()
                    + "," + "account = " + element.getAccountName();
            log.v(message, e);
            if (hasElement(element)) {
                updateExisting(element, position);
            }
        }
    }

    @Override
    public void onElementChanged(MailMessage newOne, MailMessage oldOne, int position) {
        log.d("onElementChanged new: " + newOne);
        log.d("onElementChanged old: " + oldOne);
        if (!skippedIds.contains(newOne.getId())) {
            super.onElementChanged(newOne, oldOne, position);
            labelsMerger.mergeMessageLabels(newOne);
        }
    }

    @Override
    public int removeBottom(MailMessage element) {
        try {
            log.d("removeBottom element: " + element);
            Where where = addFilters(getDao().queryBuilder().orderBy("_id", false));

            if (element != null){
                where.and().lt("_id", element.getId()).query();
            }
            List<MailMessage> all = where.query();
            List<MailMessage> allWithLocalChanges = new ArrayList<>();
            for (MailMessage message : all) {
                if (!hasPendingLocalChanges(message)) {
                    allWithLocalChanges.add(message);
                }
            }

            return deleteInChunks(allWithLocalChanges);
        } catch (SQLException | org.sqlite.database.SQLException e) {
            log.e("Unable to remove bottom", e);
            return 0;
        }
    }

    @Override
    public int removeBottomById(String id) {
        try {
            List<MailMessage> allWithLocalChanges = new ArrayList<>();
            List<MailMessage> all = addFilters(getDao().queryBuilder().orderBy("_id", false)).and().lt("_id", id).query();
            for (MailMessage message : all) {
                if (!hasPendingLocalChanges(message)) {
                    allWithLocalChanges.add(message);
                }
            }
            return deleteInChunks(allWithLocalChanges);
        } catch (SQLException | org.sqlite.database.SQLException e) {
            log.e("Unable to remove bottom", e);
            return 0;
        }
    }

    @Override
    public int removeTop(MailMessage element) {
        try {
            log.d("removeTop element: " + element);
            Where where =  addFilters(getDao().queryBuilder());
            if (element != null) {
                where.and().gt("_id", element.getId());
            }
            return deleteInChunks(where.query());
        } catch (SQLException | org.sqlite.database.SQLException e) {
            log.e("Unable to remove top", e);
            return 0;
        }
    }

    @Override
    public int removeTopById(String id) {
        try {
            return deleteInChunks(addFilters(getDao().queryBuilder()).and().gt("_id", id).query());
        } catch (SQLException | org.sqlite.database.SQLException e) {
            log.e("Unable to remove top", e);
            return 0;
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t), so the
        // compiler sees the branch end.
        throw (T) thrown;
    }
}
