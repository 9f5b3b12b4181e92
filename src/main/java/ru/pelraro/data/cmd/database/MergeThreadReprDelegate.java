/*
 * Merges the stored per-folder representations of one mail thread with an incoming list, acting as
 * a delegate that ContentMerger drives through callbacks. Each representation travels inside a
 * RepresentationWrapper, whose id joins account, thread id and folder id. Items are ordered by
 * folder id, both by the comparator and by the ascending folder_id queries. onMergeStarted records
 * the folders whose messages in this thread have a non-zero changes column, and onElementChanged
 * later skips those folders, so the merge must be started before changes arrive. Additions,
 * changes and deletions are written through the representation DAO and mirrored in the thread's
 * in-memory list. Deletions also remove the thread's messages in the affected folders.
 */
package ru.pelraro.data.cmd.database;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.util.log.Log;

public class MergeThreadReprDelegate extends ContentMerger.ContentMergerDelegate<String, MergeThreadReprDelegate.RepresentationWrapper> {

    private static final Log logger = Log.getLog(MergeThreadReprDelegate.class.getSimpleName());
    /**
     * Orders wrappers by the folder id of the wrapped representation, matching the ascending
     * folder_id order used by the range and removal queries.
     */
    private static final Comparator<RepresentationWrapper> comparator = (lhs, rhs) -> compareByFolderId(lhs, rhs);

    private Dao<MailThreadRepresentation, Integer> representationDao;
    private Dao<MailMessage, String> messageDao;
    private MailThread mailThread;
    /**
     * Folder ids collected in onMergeStarted; representations in these folders are left untouched
     * by onElementChanged. Entries are only added here, never cleared.
     */
    private Set<Long> excludedFolderIds = new HashSet<>();

    private String accountName;

    public MergeThreadReprDelegate(Dao<MailThreadRepresentation, Integer> representationDao,
                                   Dao<MailMessage, String> messageDao,
                                   String accountName, MailThread mailThread) {
        // The merger receives the folder-id comparator, so its notion of order agrees with the
        // database queries below.
        super(comparator);
        this.representationDao = representationDao;
        this.accountName = accountName;
        this.mailThread = mailThread;
        this.messageDao = messageDao;
    }

    /**
     * The contains check keeps the thread's in-memory list free of duplicates when the same
     * representation is added again.
     */
    private void attachToThread(MailThreadRepresentation mailThreadRepresentation) {
        if (!mailThread.getMailThreadRepresentations().contains(mailThreadRepresentation)) {
            mailThread.getMailThreadRepresentations().add(mailThreadRepresentation);
        }
    }

    /**
     * A representation counts as empty only when subject and snippet are null, the date is null or
     * exactly -1000 ms, and the sender is null or empty; any one of these present makes it
     * non-empty.
     */
    private boolean isEmptyRepresentation(MailThreadRepresentation representation) {
        return representation.getSubject() == null
            && representation.getSnippet() == null
            && (representation.getDate() == null || (representation.getDate().getTime() == -1000L))
            && TextUtils.isEmpty(representation.getFrom());
    }

    /**
     * The sign of the folder id difference decides order. For example, folders 5 and 3 give 2, so
     * the first argument sorts after the second.
     */
    private static int compareByFolderId(RepresentationWrapper lhs, RepresentationWrapper rhs) {
        return (int) (RepresentationWrapper.unwrap(lhs).getFolderId() - RepresentationWrapper.unwrap(rhs).getFolderId());
    }

    private void logRepresentation(String messagePrefix, MailThreadRepresentation representation) {
        // The identity hash tells apart distinct objects that describe the same folder, which
        // equals on the wrapper would not.
        logger.d(String.format("%s MTR@%x fldr:%d, msgs:%d", messagePrefix, System.identityHashCode(representation), representation.getFolderId(), representation.getMessagesCount()));
    }

    /**
     * Copies shared content fields from source onto destination. Per-user counters, unread and
     * flagged state, and the emoji flags are not touched. The pinned flag is copied here.
     */
    private void copyContent(MailThreadRepresentation source, MailThreadRepresentation destination) {
        destination.setSubject(source.getSubject());
        destination.setSnippet(source.getSnippet());
        destination.setDate(source.getDate());
        destination.setTo(source.getTo());
        destination.setFrom(source.getFrom());
        destination.setCC(source.getCC());
        destination.setBCC(source.getBCC());
        destination.setHasAttach(source.hasAttach());
        destination.setForwarded(source.isForwarded());
        destination.setReplied(source.isReplied());
        destination.setTransactionCategory(source.getTransactionCategory());
        destination.setNewsletter(source.isNewsletter());
        destination.setMaybePhishing(source.isMaybePhishing());
        destination.setBimiMessage(source.isBimiMessage());
        destination.setBimiImportantMessage(source.isBimiImportantMessage());
        destination.setOfficial(source.isOfficial());
        destination.setOfficialNewsletter(source.isOfficialNewsletter());
        destination.setMailPaymentsMeta(source.getMailPaymentsMeta());
        destination.setEnglish(source.isEnglish());
        destination.setLabels(source.getLabels());
        destination.setEventICSMeta(source.getEventICSMeta());
        destination.setEventMLMeta(source.getEventMLMeta());
        destination.setRelevant(source.isRelevant());
        destination.setPinned(source.isPinned());
    }

    // Copies content from destination into source, then restores the saved state of source.
    private void copyKeepingLocalState(MailThreadRepresentation source, MailThreadRepresentation destination) {
        // Saves the local state of source before the copy overwrites it; the pinned flag is among
        // the fields the copy would otherwise replace.
        boolean isUnread = source.isUnread();
        boolean isFlagged = source.isFlagged();
        boolean isPinned = source.isPinned();
        boolean isSenderHasEmojis = source.isSenderHasEmojis();
        boolean isSubjectHasEmojis = source.isSubjectHasEmojis();
        boolean isSnippetHasEmojis = source.isSnippetHasEmojis();
        int unreadCount = source.getUnreadCount();
        int flaggedCount = source.getFlaggedCount();
        int pinnedCount = source.getPinnedCount();
        int messagesCount = source.getMessagesCount();


        copyContent(destination, source);

        source.setUnread(isUnread);
        source.setFlagged(isFlagged);
        source.setPinned(isPinned);
        source.setSenderHasEmojis(isSenderHasEmojis);
        source.setSubjectHasEmojis(isSubjectHasEmojis);
        source.setSnippetHasEmojis(isSnippetHasEmojis);
        source.setUnreadCount(unreadCount);
        source.setFlaggedCount(flaggedCount);
        source.setPinnedCount(pinnedCount);
        source.setMessagesCount(messagesCount);
    }

    /**
     * Loads every representation row of this thread by its generated id and removes them. On a
     * query failure it logs the error and reports 0.
     */
    private int removeAllForThread() {
        int deletedItems = 0;
        try {
            deletedItems = removeRepresentations(representationDao.queryBuilder()
                    .where()
                    .eq("mail_thread", mailThread.getGeneratedId())
                    .query());

        } catch (SQLException | org.sqlite.database.SQLException e) {
            logger.e(e.getMessage(), e);
        }
        return deletedItems;
    }

    /**
     * Deletes the messages that belong to the given MailThreadRepresentations.
     *
     * @param messageDao to operate on
     * @param representations to delete messages for
     * @return number of deleted messages
     * @throws SQLException
     */
    public static int deleteAllRepresentations(Dao<MailMessage, String> messageDao, List<MailThreadRepresentation> representations) throws SQLException {
        // Returns the summed message deletions; the first SQLException stops the loop and
        // propagates, leaving the earlier deletions in place.
        int deleted = 0;
        for (MailThreadRepresentation representation : representations) {
	    deleted += deleteRepresentation(messageDao, representation);
        }
        return deleted;
    }

    /**
     * Deletes the messages that belong to the given MailThreadRepresentation.
     *
     * @param messageDao to operate on
     * @param knownRepresentation to delete messages for
     * @return number of deleted messages
     * @throws SQLException
     */
    public static int deleteRepresentation(Dao<MailMessage, String> messageDao, MailThreadRepresentation knownRepresentation) throws SQLException {

        /*
         * Deletes all messages that belong to the thread and folder of this MTR.
         */
	DeleteBuilder<MailMessage, String> deleteBuilder = messageDao.deleteBuilder();
	// Matches messages by both thread id and folder, so the messages of the same thread in other
	// folders survive.
	deleteBuilder.where()
	    .isNotNull("mail_thread_id").and()
	    .eq("mail_thread_id", knownRepresentation.getMailThreadId()).and()
	    .eq("mFolder", knownRepresentation.getFolderId());

	return deleteBuilder.delete();
    }

    /**
     * Rows are deleted first, then their messages, then the objects are detached from the thread's
     * list. The returned count covers representation rows only; the message count is discarded.
     */
    private int removeRepresentations(List<MailThreadRepresentation> representations) {
        int deletedItems = 0;
        try {
            deletedItems = representationDao.delete(representations);

            deleteAllRepresentations(messageDao, representations);

            mailThread.getMailThreadRepresentations().removeAll(representations);
        } catch (SQLException | org.sqlite.database.SQLException e) {
            // On failure the count set before the error is returned, so a failure after the row
            // delete still reports those rows.
            e.printStackTrace();
        }
        return deletedItems;
    }

    /**
     * Keeps values from the stored representation wherever the incoming one has no local change
     * recorded. Bit 0 of the new representation's own mask guards the unread count. Bits 1 and 5,
     * gathered over the whole thread, guard the flagged and pinned counts. Bit 4 guards folder,
     * last message id and message count.
     */
    private void mergeLocalChanges(MailThreadRepresentation oldRepresentation, MailThreadRepresentation newRepresentation) {
        ChangesBitmask changes = new ChangesBitmask.Builder(newRepresentation.getLocalChangesBitmask()).build();
        if (!changes.getBit(0)) {
            newRepresentation.setUnreadCount(oldRepresentation.getUnreadCount());
        }
        if (!hasLocalFlaggedChanges(newRepresentation)) {
            newRepresentation.setFlaggedCount(oldRepresentation.getFlaggedCount());
        }
        if (!hasLocalPinnedChanges(newRepresentation)) {
            newRepresentation.setPinnedCount(oldRepresentation.getPinnedCount());
        }

        if (!changes.getBit(4)) {
            // The folder id is restored together with the last message id and the count, so these
            // three values always come from the same representation.
            newRepresentation.setFolderId(oldRepresentation.getFolderId());
            newRepresentation.setLastMessageId(oldRepresentation.getLastMessageId());
            newRepresentation.setMessagesCount(oldRepresentation.getMessagesCount());
        }
    }

    /**
     * Combines the local-change masks of all representations of the owning thread that are not in
     * an outlaw folder, and tests bit 1. For a representation that is itself in an outlaw folder,
     * the list holds only that representation, which the loop skips, so the mask stays 0 and the
     * result is false.
     */
    boolean hasLocalFlaggedChanges(MailThreadRepresentation mailThreadRepresentation) {
        List<MailThreadRepresentation> allRepresentations = new ArrayList<>();
        if (mailThreadRepresentation.isOutlawFolder()) {
            allRepresentations.add(mailThreadRepresentation);
        } else {
            allRepresentations.addAll(mailThreadRepresentation.getMailThread().getMailThreadRepresentations());
        }

        int bitmask = 0;
        for (MailThreadRepresentation representation : allRepresentations) {
            if (representation.isOutlawFolder()) {
                continue;
            }
            bitmask |= representation.getLocalChangesBitmask();
        }
        return new ChangesBitmask.Builder(bitmask).build().getBit(1);
    }

    /**
     * Same gathering as hasLocalFlaggedChanges, but it tests bit 5 of the combined mask. The
     * outlaw-folder case likewise yields false.
     */
    boolean hasLocalPinnedChanges(MailThreadRepresentation mailThreadRepresentation) {
        List<MailThreadRepresentation> allRepresentations = new ArrayList<>();
        if (mailThreadRepresentation.isOutlawFolder()) {
            allRepresentations.add(mailThreadRepresentation);
        } else {
            allRepresentations.addAll(mailThreadRepresentation.getMailThread().getMailThreadRepresentations());
        }

        int bitmask = 0;
        for (MailThreadRepresentation representation : allRepresentations) {
            if (representation.isOutlawFolder()) {
                continue;
            }
            bitmask |= representation.getLocalChangesBitmask();
        }
        return new ChangesBitmask.Builder(bitmask).build().getBit(5);
    }

    @Override
    public ContentMerger.Range getRangeType() {
        return ContentMerger.Range.ENTITY;
    }

    @Override
    public long getWholeDatasetSize() {
        // Counts only this thread's rows; a database failure becomes an IllegalStateException
        // instead of a partial size.
        try {
            return representationDao.queryBuilder()
                    .where()
                    .eq("mail_thread", mailThread.getGeneratedId())
                    .countOf();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            throw new IllegalStateException("Can't count stored elements", e);
        }
    }



    @Override
    public void onElementAdded(RepresentationWrapper item, int index) {
        // The thread is set on the representation before it is stored, so the saved row references
        // this thread.
        super.onElementAdded(item, index);
        RepresentationWrapper.unwrap(item).setMailThread(mailThread);
        attachToThread(RepresentationWrapper.unwrap(item));
        try {
            logRepresentation("Adding", RepresentationWrapper.unwrap(item));
            // createOrUpdate lets a repeated add overwrite an existing row instead of failing.
            representationDao.createOrUpdate(RepresentationWrapper.unwrap(item));
        } catch (SQLException | org.sqlite.database.SQLException e) {
            throw new IllegalStateException("Can't add element ", e);
        }
    }

    @Override
    public void onElementsDeleted(List<RepresentationWrapper> items, int index) {
        // The wrappers are unwrapped into one list so that all rows, messages and in-memory
        // entries are removed in a single pass.
        List<MailThreadRepresentation> representations = new ArrayList<>();
        for (RepresentationWrapper item : items) {
            representations.add(RepresentationWrapper.unwrap(item));
            logRepresentation("Deleting", RepresentationWrapper.unwrap(item));
        }
        removeRepresentations(representations);
    }

    @Override
    public void onMergeStarted(List<RepresentationWrapper> items) {
        super.onMergeStarted(items);
        try {
            // Selects the distinct folders of this account and thread that contain messages with a
            // non-zero changes column. Each raw row holds one column, the folder id as text.
            GenericRawResults<String[]> changedFolderIdsResults = messageDao.queryBuilder()
                    .groupBy("mFolder").selectColumns("mFolder")
                    .where()
                    .ne("changes", 0).and()
                    .eq("account", accountName).and()
                    .eq("mail_thread_id", mailThread.getId())
                    .queryRaw();

            try {
                for (String[] resultArray : changedFolderIdsResults) {
                    // Long.parseLong turns the text folder id into the same type that
                    // onElementChanged looks up.
                    excludedFolderIds.add(Long.parseLong(resultArray[0]));
                }
            } finally {

                try {
                    // The raw results are closed in a finally block, so the cursor is released
                    // even when parsing throws.
                    changedFolderIdsResults.close();
                } catch (IOException e) {
                    logger.e("Error while closing result iterator", e);
                }
            }

            if (!excludedFolderIds.isEmpty()) {
                logger.d(String.format("Representations of thread %s in folders %s will not be merged", mailThread, excludedFolderIds));
            } else {
                logger.d(String.format("Representations of thread %s will be merged with no exceptions", mailThread));
            }
        } catch (SQLException e) {
            // Only SQLException is caught here, so on a query failure no folders are excluded and
            // the merge goes on.
            logger.e("Cannot select affected folder ids", e);
        }
    }

    @Override
    public List<RepresentationWrapper> getCorrespondingRange(RepresentationWrapper first, RepresentationWrapper last, List<RepresentationWrapper> items) {
        try {
            // The bounds and items passed in are not used; the range is always every stored
            // representation of this thread, ordered by folder id ascending.
            List<MailThreadRepresentation> representations = representationDao.query(representationDao.queryBuilder()
                    .orderBy("folder_id", true)
                    .where()
                    .eq("mail_thread", mailThread.getGeneratedId()).prepare());

            List<RepresentationWrapper> wrappedRepresentations = new ArrayList<>();
            for (MailThreadRepresentation representation : representations) {
                wrappedRepresentations.add(new RepresentationWrapper(representation));
            }

            return wrappedRepresentations;
        } catch (SQLException | org.sqlite.database.SQLException e) {
            throw new IllegalStateException("Can't query range", e);
        }
    }

    /**
     * Adapts a representation to the merger's string identifier and delegates equality and hashing
     * to the wrapped object.
     */
    static class RepresentationWrapper implements Identifier<String> {

        private MailThreadRepresentation item;

        RepresentationWrapper(MailThreadRepresentation representation) {
            this.item = representation;
        }

        static MailThreadRepresentation unwrap(RepresentationWrapper representation) {
            return representation.item;
        }

        @Override
        public String getId() {
            // Builds the key from account, thread id and folder id. For example, account "a",
            // thread 42 and folder 7 give "a_42_7", so one thread has at most one key per folder.
            return item.getMailThread().getAccountName() + "_" + item.getMailThread().getId() + "_" + item.getFolderId();
        }

        /**
         * Ids are derived from the wrapped representation, so assigning one has no effect.
         */
        @Override
        public void setId(String id) {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RepresentationWrapper that = (RepresentationWrapper) o;

            // Two wrappers are equal exactly when their wrapped representations are equal, or when
            // both are null.
            if (item != null ? !item.equals(that.item) : that.item != null) return false;

            return true;
        }

        public MailThreadRepresentation getItem() {
            return item;
        }

        @Override
        public int hashCode() {
            return item != null ? item.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "RepresentationWrapper{" +
                    "item=" + item +
                    '}';
        }
    }

    @Override
    public boolean hasElement(RepresentationWrapper item) {
        try {
            // Existence is decided by folder and thread only, which matches the folder part of
            // getId within this thread.
            List<MailThreadRepresentation> result =  representationDao.queryBuilder()
                    .where()
                    .eq("folder_id", RepresentationWrapper.unwrap(item).getFolderId()).and()
                    .eq("mail_thread", mailThread.getGeneratedId())
                    .query();
            return result.size() != 0;
        } catch (SQLException | org.sqlite.database.SQLException e) {
            throw new IllegalStateException("Can't check element", e);
        }
    }

    @Override
    public void onElementChanged(RepresentationWrapper oldItem, RepresentationWrapper newItem, int index) {
        // When the old representation is empty, it first takes the new content while keeping its
        // own counters and flags. copyContent then writes the old content onto the new object,
        // which is what gets stored.
        MailThreadRepresentation oldRepresentation = RepresentationWrapper.unwrap(oldItem);
        try {

            // Folders collected in onMergeStarted are skipped entirely: neither the representation
            // row nor any message is updated.
            if (!excludedFolderIds.contains(RepresentationWrapper.unwrap(newItem).getFolderId())) {
                if (isEmptyRepresentation(oldRepresentation)) {
                    copyKeepingLocalState(oldRepresentation, RepresentationWrapper.unwrap(newItem));
                }
                copyContent(oldRepresentation, RepresentationWrapper.unwrap(newItem));
                // Local counters and the folder link are merged after the content copy, so they
                // are not overwritten by it.
                mergeLocalChanges(oldRepresentation, RepresentationWrapper.unwrap(newItem));
                representationDao.update(RepresentationWrapper.unwrap(newItem));

                // A representation with exactly one message mirrors its flags onto that message
                // row, found by last message id and account name.
                if (oldRepresentation.getMessagesCount() == 1) {
                    UpdateBuilder<MailMessage, String> mailThreadUpdateBuilder = messageDao.updateBuilder();
                    mailThreadUpdateBuilder.where()
                            .eq("_id", oldRepresentation.getLastMessageId())
                            .and()
                            .eq("account", oldRepresentation.getMailThread().getAccountName());
                    mailThreadUpdateBuilder.updateColumnValue("is_new", oldRepresentation.isUnread());
                    mailThreadUpdateBuilder.updateColumnValue("is_flagged", oldRepresentation.isFlagged());
                    mailThreadUpdateBuilder.updateColumnValue("is_pinned", oldRepresentation.isPinned());
                    mailThreadUpdateBuilder.updateColumnValue("is_official", oldRepresentation.isOfficial());
                    mailThreadUpdateBuilder.updateColumnValue("is_official_newsletter", oldRepresentation.isOfficialNewsletter());
                    mailThreadUpdateBuilder.updateColumnValue("is_english", oldRepresentation.isEnglish());
                    mailThreadUpdateBuilder.updateColumnValue("external_link_warning", oldRepresentation.hasExternalLinkWarning());
                    mailThreadUpdateBuilder.updateColumnValue("is_relevant", oldRepresentation.isRelevant());
                    mailThreadUpdateBuilder.update();
                }
            }
        } catch (SQLException | org.sqlite.database.SQLException e) {
            throw new IllegalStateException("Can't update element", e);
        }
    }

    @Override
    public int removeBottom(RepresentationWrapper chunkStart) {
        int deletedItems = 0;
        try {
            if (chunkStart != null) {
                // Removes the rows of this thread whose folder id is greater than that of
                // chunkStart. This branch returns its count at once, so the log below runs only in
                // the null case or after an exception.
                return removeRepresentations(
                        representationDao.queryBuilder()
                                .orderBy("folder_id", true)
                                .where()
                                .eq("mail_thread", mailThread.getGeneratedId()).and()
                                .gt("folder_id", RepresentationWrapper.unwrap(chunkStart).getFolderId())
                                .query());
            } else {
                // A null chunk start means no chunk bounds the range, so every representation of
                // the thread is removed.
                deletedItems = removeAllForThread();
            }
        } catch (SQLException | org.sqlite.database.SQLException e) {
            logger.e(e.getMessage(), e);
        }

        logger.d(deletedItems + " items removed after chunk");
        return deletedItems;
    }

    @Override
    public int removeTop(RepresentationWrapper chunkEnd) {
        int deletedItems = 0;
        try {
            if (chunkEnd != null) {
                // Mirror of removeBottom: removes the rows with a folder id lower than that of
                // chunkEnd, and returns their count without logging.
                return removeRepresentations(
                        representationDao.queryBuilder()
                                .orderBy("folder_id", true)
                                .where()
                                .eq("mail_thread", mailThread.getGeneratedId()).and()
                                .lt("folder_id", RepresentationWrapper.unwrap(chunkEnd).getFolderId())
                                .query());
            } else {
                // With no chunk end, every representation of the thread is removed.
                deletedItems = removeAllForThread();
            }
        } catch (SQLException | org.sqlite.database.SQLException e) {
            logger.e(e.getMessage(), e);
        }

        logger.d(deletedItems + " items removed before chunk");
        return deletedItems;
    }

}
