/*
 * Keeps an in-memory log of insert, change and delete events while a single-folder message merge
 * runs, so that callers can replay them through a visitor. onMergeStarted takes a snapshot of the
 * newest known message id, drawn from the messages table and the thread representations table,
 * into a KnownMessagesManager. onElementAdded uses that snapshot to tag each insert as above all,
 * below the newest, or unknown, and onMergeCompleted resets it. Deletions are logged in
 * deleteInChunks before the superclass removes the rows. Appends are synchronized on this
 * delegate, and getMergeLog returns a read-only view of the same list rather than a copy.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;

public class ObservableMessagesMergerDelegate extends SingleFolderMessagesMergerDelegate {
    
    private static final Log LOG = Log.getLog("ObservableMessagesMergerDelegate");
    
    /**
     * Nothing in this class clears the log, so events build up across merges for as long as the
     * delegate lives.
     */
    private final List mergeEvents = new LinkedList<MergeEvent<MailMessage>>();
    /**
     * The snapshot holds real data only between onMergeStarted and onMergeCompleted; outside that
     * window its status is UNKNOWN.
     */
    private final KnownMessagesManager knownMessages = new KnownMessagesManager();
    /**
     * These are the same DAOs handed to the superclass, kept here so this class can build its own
     * queries.
     */
    private final Dao threadRepresentationDao;
    private final Dao threadDao;
    private final Dao messageDao;

    public ObservableMessagesMergerDelegate(Dao<MailMessage, Integer> dao, Dao<MailMessageContent, Integer> daoContent, Dao<MailThreadRepresentation, Integer> threadRepresentationDao, Dao<MailThread, Integer> dao2, ColoredLabelsMerger coloredLabelsMerger, String account, Long folderId, @Nullable String folderName, @Nullable String folderName2) {
        super(dao, daoContent, threadRepresentationDao, dao2, coloredLabelsMerger, account, folderId, folderName, folderName2);
        this.threadRepresentationDao = threadRepresentationDao;
        this.threadDao = dao2;
        this.messageDao = dao;
    }

    /**
     * Either lookup may return null, on an empty table or an SQLException, and update treats null
     * as "no row".
     */
    private void refreshKnownMessages() {
        MailMessage mailMessage = findLastMessage();
        MailThreadRepresentation lastThreadRepresentation = findLastThreadRepresentation();
        this.knownMessages.update(mailMessage, lastThreadRepresentation);
    }

    private MailThreadRepresentation findLastThreadRepresentation() {
        try {
            QueryBuilder<MailThread, Integer> queryBuilder = this.threadDao.queryBuilder();
            // This is a correlated subquery: it keeps only threads of the current account whose id
            // equals the outer representation's mail_thread column, so the outer query sees only
            // this account's representations.
            queryBuilder.where().eq("account", getAccountName()).and().raw(String.format("%s = %s.%s", "id", "mail_thread_representation", "mail_thread"));
            // Sorting by "last" descending makes queryForFirst return the matching representation
            // with the largest "last" value, or null if there is none.
            return (MailThreadRepresentation) this.threadRepresentationDao.queryBuilder().orderBy("last", false).where().exists(queryBuilder).queryForFirst();
        } catch (SQLException e) {
            return null;
        }
    }

    private void addChangeEvent(MailMessage oldElement, MailMessage newElement) {
        LOG.v(new LogBuilder("Changing.").addString("old_item", oldElement.toString()).addString("new_item", newElement.toString()).build());
        // Each append holds the delegate's monitor, so concurrent callers cannot interleave writes
        // to the LinkedList.
        synchronized (this) {
            this.mergeEvents.add(new ChangeEvent(oldElement, newElement));
        }
    }

    private void addDeleteEvent(MailMessage message) {
        LOG.v(new LogBuilder("Deleting.").addString("item", message.toString()).build());
        synchronized (this) {
            this.mergeEvents.add(new DeleteEvent(message));
        }
    }

    private void addInsertEvent(MailMessage item, InsertPosition position) {
        LOG.v(new LogBuilder("Inserting.").addString("position", position.toString()).addString("item", item.toString()).build());
        synchronized (this) {
            this.mergeEvents.add(new InsertEvent(item, position));
        }
    }

    /**
     * Here "last" means the highest _id for the account; it is protected so that a subclass can
     * use a different order. It returns null on an empty table or an SQL failure.
     */
    protected MailMessage findLastMessage() {
        try {
            return (MailMessage) this.messageDao.queryBuilder().orderBy("_id", false).where().eq("account", getAccountName()).queryForFirst();
        } catch (SQLException e) {
            return null;
        }
    }

    public List<MergeEvent<MailMessage>> getMergeLog() {
        // The view tracks the live list, so events appended later show up in a view obtained
        // earlier.
        return Collections.unmodifiableList(this.mergeEvents);
    }

    @Override
    public void onMergeCompleted() {
        super.onMergeCompleted();
        this.knownMessages.reset();
    }

    @Override
    public void onMergeStarted(List<MailMessage> items) {
        super.onMergeStarted(items);
        // The snapshot is taken after the superclass setup and before any onElementAdded, so
        // insert positions are compared against the state before the merge.
        refreshKnownMessages();
    }

    @Override
    protected int deleteInChunks(List entities) {
        // A delete event is recorded for each entity before any row is removed, so events exist
        // even if the superclass deletes fewer rows or throws.
        for (MailMessage entity : (List<MailMessage>) entities) {
            addDeleteEvent(entity);
        }
        return super.deleteInChunks(entities);
    }

    @Override
    public void onElementAdded(MailMessage item, int remoteIndex) {
        super.onElementAdded(item, remoteIndex);
        InsertPosition position;
        // Status is UNKNOWN when no merge has started, and such inserts get
        // InsertPosition.UNKNOWN.
        switch (this.knownMessages.getStatus()) {
            case NO_MESSAGES:
                position = InsertPosition.ABOVE_ALL;
                break;
            case HAS_MESSAGES:
                // Ids are compared as strings. With a stored id of "105", item "107" wins
                // pickLarger and becomes ABOVE_ALL, while item "103" loses and becomes
                // BELOW_NEWEST.
                position = this.knownMessages.isNewestMessage(item) ? InsertPosition.ABOVE_ALL : InsertPosition.BELOW_NEWEST;
                break;
            default:
                position = InsertPosition.UNKNOWN;
                break;
        }
        addInsertEvent(item, position);
    }

    @Override
    public void onElementChanged(MailMessage oldElement, MailMessage newElement, int remoteIndex) {
        // The change is logged before the superclass applies it.
        addChangeEvent(newElement, oldElement);
        super.onElementChanged(oldElement, newElement, remoteIndex);
    }

    /**
     * Hands the message pair to the visitor's onItemChanged in the order held by its fields.
     */
    private static class ChangeEvent implements MergeEvent<MailMessage> {
        private final MailMessage mNewMessage;
        private final MailMessage mOldMessage;

        private ChangeEvent(MailMessage oldMessage, MailMessage newMessage) {
            this.mOldMessage = oldMessage;
            this.mNewMessage = newMessage;
        }

        @Override
        public void accept(MergeEvent.Visitor visitor) {
            visitor.onItemChanged(this.mOldMessage, this.mNewMessage);
        }

        @Override
        @NonNull
        public String toString() {
            // Only the id of the message held as old appears in the log text.
            return new LogBuilder().addObject("ChangeEvent").addString("itemId", this.mOldMessage.getId()).endObject().build();
        }
    }

    /**
     * Carries one removed message to the visitor's onItemDeleted.
     */
    private static class DeleteEvent implements MergeEvent<MailMessage> {
        private final MailMessage mMessage;

        private DeleteEvent(MailMessage message) {
            this.mMessage = message;
        }

        @Override
        public void accept(MergeEvent.Visitor visitor) {
            visitor.onItemDeleted(this.mMessage);
        }

        @Override
        @NonNull
        public String toString() {
            return new LogBuilder().addObject("DeleteEvent").addString("itemId", this.mMessage.getId()).endObject().build();
        }
    }
    
    /**
     * Carries the inserted message and the position chosen from the snapshot to the visitor's
     * onItemInserted.
     */
    private static class InsertEvent implements MergeEvent<MailMessage> {
        private final MailMessage item;
        private final InsertPosition position;

        private InsertEvent(MailMessage item, InsertPosition position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void accept(MergeEvent.Visitor visitor) {
            visitor.onItemInserted(this.item, this.position);
        }

        @Override
        @NonNull
        public String toString() {
            return new LogBuilder().addObject("InsertEvent").addString("itemId", this.item.getId()).addString("position", this.position.toString()).endObject().build();
        }
    }

    /**
     * Holds the newest message id and a three-state status. It starts out, and is reset to,
     * UNKNOWN with a null id.
     */
    private static class KnownMessagesManager {
        private String lastMessageId;
        private MessagesStatus status;

        private KnownMessagesManager() {
            this.lastMessageId = null;
            this.status = MessagesStatus.UNKNOWN;
        }

        // Returns the greater of two values, treating null as smaller than anything.
        private static Comparable pickLarger(Comparable first, Comparable second) {
            // The comparison is the values' natural order, so for strings it is lexicographic:
            // pickLarger("12", "9") returns "9" because '1' sorts before '9'.
            if (first == null && second == null) {
                return null;
            }
            if (first == null || second != null) {
                // When the values are equal, compareTo gives 0 and the second argument is
                // returned; when only first is null, second is returned.
                return first != null ? (first.compareTo(second) > 0) ? first : second : second;
            }
            return first;
        }

        MessagesStatus getStatus() {
            return this.status;
        }

        boolean isNewestMessage(MailMessage message) {
            Comparable selected = pickLarger(message.getId(), this.lastMessageId);
            // This is true only when the item's id is strictly greater than the stored id, or when
            // no id is stored. An item whose id equals the stored one gets false.
            return selected.equals(message.getId()) && (this.lastMessageId == null || !this.lastMessageId.equals(message.getId()));
        }

        void reset() {
            this.lastMessageId = null;
            this.status = MessagesStatus.UNKNOWN;
        }

        void update(MailMessage lastInThread, MailThreadRepresentation mailThreadRepresentation) {
            // The message side uses getMailMessageId, while isNewestMessage later compares against
            // getId.
            String messageId = lastInThread != null ? lastInThread.getMailMessageId() : null;
            String representationId = mailThreadRepresentation != null ? mailThreadRepresentation.getLastMessageId() : null;
            this.lastMessageId = (String) pickLarger(representationId, messageId);
            // NO_MESSAGES applies only when both lookups returned null. If either row exists the
            // status is HAS_MESSAGES, even if its id is null.
            this.status = lastInThread == null && mailThreadRepresentation == null ? MessagesStatus.NO_MESSAGES : MessagesStatus.HAS_MESSAGES;
        }

        enum MessagesStatus {
            UNKNOWN,
            NO_MESSAGES,
            HAS_MESSAGES
        }
    }
}
