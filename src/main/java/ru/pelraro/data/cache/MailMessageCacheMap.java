/*
 * Keeps an in-memory cache of mail messages stored under a generated integer id, and adds
 * per-account, per-folder sorted lists and a set of field indexes on top of the base indexed
 * cache. Each putInternal adds the message to its folder list and records a snapshot of its folder
 * and thread. updateInternal uses that snapshot to move the message between folder lists, then
 * removes and re-puts it. MailMessageIndexHolder maintains fourteen indexes that getAllInThread
 * and the base cache query. getAll reads the current profile's folder list and may cut it at the
 * folder's last known message id, while clear and finished batches notify observers through the
 * profile's message content URI.
 */
package ru.pelraro.data.cache;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.pelraro.data.cmd.database.OutboxMessageComparator;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.datastructures.NaturalOrderComparator;
import ru.pelraro.utils.datastructures.SortedList;

/**
 * Items are stored under the Integer that the index holder's evaluate returns, the message's
 * generated id. putInternal, removeInternal and updateInternal keep the two local maps in step
 * with the base storage.
 */
public class MailMessageCacheMap extends BaseIndexedCache<MailMessage, Integer> {
    private static final Log log = Log.getLog("MailMessageCacheMap");

    //Indexes
    //account(login) ->
    //    | folder ->
    //    |      | messages from this folder
    //messagesByAccount: account -> folder -> List<messages from folder>
    private final Map<String, Map<Long, SortedList<MailMessage>>> messagesByAccount = new HashMap<>();

    //booking for change in initial folder and threadId after replace
    //messageKey(accountName, messageId) -> changes(initial values, mailMessage)
    private final Map<MessageKey, MessageChanges> changesByKey = new HashMap<>();

    /**
     * Source of MailBoxFolder objects for the current account; getAll reads a folder's last
     * message id from it to decide where to cut the list.
     */
    private final FoldersCache folders;

    /**
     * Hands the base cache a fresh MailMessageIndexHolder whose fourteen indexes start empty; the
     * folders cache is used only by getAll.
     */
    public MailMessageCacheMap(MailboxContext accessor, ResourceObservable invalidationObservable, FoldersCache folders) {
        super(accessor, invalidationObservable, new MailMessageIndexHolder());
        this.folders = folders;
    }

    //from messagesByAccount
    private SortedList<MailMessage> getOrCreateSortedList(Map<Long, SortedList<MailMessage>> folderToMessagesMap, long folderId) {
        // Returns the sorted list for a folder, creating and registering it on first use, so
        // callers can add to it without a null check. Outbox folders are ordered by
        // OutboxMessageComparator and other folders by SortedList's default order. findLastIdIndex
        // picks the matching comparator so its binary search agrees with the list order.
        SortedList<MailMessage> messagesForFolder = folderToMessagesMap.get(folderId);
        if (messagesForFolder == null) {
            if (ContextualMailBoxFolder.isOutbox(folderId)) {
                messagesForFolder = new SortedList<MailMessage>(new OutboxMessageComparator());
            } else {
                messagesForFolder = new SortedList<MailMessage>();
            }
            folderToMessagesMap.put(folderId, messagesForFolder);
        }
        return messagesForFolder;
    }

    //move mailMessage between two SortedList for two folders
    private void relocateMessage(String accountName, String messageId) {
        // Moves the stored message from the list of the folder recorded at put time to the list of
        // the folder it reports now. It works on the instance stored by putInternal, looked up by
        // account and id. Example: recorded folder 5, message now in folder 7: it leaves list 5,
        // joins list 7 (created if absent), and the snapshot is reset to 7, so a second call does
        // nothing. If there is no folder map for the snapshot's account, it returns and the
        // snapshot stays unchanged.
        MessageChanges itemChanges = changesByKey.get(new MessageKey(accountName, messageId));
        if (itemChanges != null && itemChanges.isFolderChanged()) {
            final Map<Long, SortedList<MailMessage>> foldersMap = messagesByAccount.get(itemChanges.getInitialValue().getAccountName());
            if (foldersMap == null) {
                return;
            }
            SortedList<MailMessage> oldFolder = foldersMap.get(itemChanges.getInitialValue().getFolderId());
            if (oldFolder != null) {
                // The old list may be absent; the removal is then skipped, but the add below still
                // runs.
                oldFolder.remove(itemChanges.getMessage());
            }
            getOrCreateSortedList(foldersMap, itemChanges.getMessage().getFolderId()).add(itemChanges.getMessage());
            itemChanges.resetInitialValue();
        }
    }

    /**
     * Gives the static nested index holder access to this class's logger.
     */
    static Log getLog() {
        return log;
    }

    /**
     * Pairs the stored message instance with a snapshot of the folder and thread it had when it
     * was last put or relocated; isFolderChanged compares the two folder ids as primitive longs.
     */
    private static class MessageChanges {
        public static MailMessage messageOf(MessageChanges changes) {
            return changes.message;
        }

        private final MessageInitialValue initialValue;
        private final MailMessage message;

        public MailMessage getMessage() {
            return message;
        }

        public MessageInitialValue getInitialValue() {
            return initialValue;
        }

        public boolean isFolderChanged() {
            return initialValue.getFolderId() != message.getFolderId();
        }

        /**
         * Called after a relocation so the snapshot matches the message again and isFolderChanged
         * turns false.
         */
        public void resetInitialValue() {
            initialValue.setFolderId(message.getFolderId());
            initialValue.setMailThreadId(message.getMailThreadId());
        }

        MessageChanges(MessageInitialValue initialValue, MailMessage message) {
            this.initialValue = initialValue;
            this.message = message;
        }
    }

    /**
     * Mutable snapshot taken in putInternal; folderId and mailThreadId are overwritten by
     * resetInitialValue, while the account name stays fixed.
     */
    private static class MessageInitialValue {
        long folderId;
        final String accountName;
        String mailThreadId;

        public String getAccountName() {
            return accountName;
        }

        public long getFolderId() {
            return folderId;
        }

        public void setFolderId(long folderId) {
            this.folderId = folderId;
        }

        public void setMailThreadId(String mailThreadId) {
            this.mailThreadId = mailThreadId;
        }

        MessageInitialValue(String accountName, long folderId, String mailThreadId) {
            this.folderId = folderId;
            this.accountName = accountName;
            this.mailThreadId = mailThreadId;
        }
    }

    /**
     * Truncates a time to midnight of the same local calendar day with the year/month/day Date
     * constructor, dropping hours, minutes, seconds and milliseconds; for example 14:30:15 becomes
     * 00:00:00 on that day. The DATE index keys on this value, so all messages of one day share a
     * key.
     */
    private static Date dayOf(Date date) {
        return new Date(date.getYear(), date.getMonth(), date.getDate());
    }

    /**
     * Map key for changesByKey. The account name must be non-null, since equals and hashCode
     * dereference it. The message id may be null.
     */
    private static class MessageKey {
        private final String accountName;
        private final String messageId;

        private MessageKey(String accountName, String messageId) {
            this.accountName = accountName;
            this.messageId = messageId;
        }

        /**
         * Account names compare with equals and message ids with TextUtils.equals, so two null ids
         * on the same account count as equal.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (other == null || getClass() != other.getClass()) return false;

            MessageKey that = (MessageKey) other;

            if (!accountName.equals(that.accountName)) return false;
            if (!TextUtils.equals(messageId, that.messageId)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Combines the fields as 31 * idHash + accountHash, with 0 for a null id, which stays
            // consistent with equals.
            int result = messageId != null ? messageId.hashCode() : 0;
            result = 31 * result + accountName.hashCode();
            return result;
        }
    }

    /**
     * Keeps the secondary indexes for messages: the four text fields in PatriciaTrieIndex, the day
     * in EqualsAndGreaterIndex and the rest in HashMapIndex. The value-based methods here skip any
     * message whose server id is null.
     */
    public static class MailMessageIndexHolder extends BaseIndexHolder<Integer, MailMessage> {

        /**
         * Creates the fourteen empty indexes. removeFieldsById and removeTextFieldsById together
         * cover the same fourteen fields, so a field added here must also be added there and in
         * the copy constructor.
         */
        public MailMessageIndexHolder() {
            getIndexes().put(CacheIndexField.ACCOUNT, new HashMapIndex<String, MailMessage>());

            getIndexes().put(CacheIndexField.SUBJECT, new PatriciaTrieIndex<MailMessage>());
            getIndexes().put(CacheIndexField.SNIPPET, new PatriciaTrieIndex<MailMessage>());
            getIndexes().put(CacheIndexField.FROM, new PatriciaTrieIndex<MailMessage>());
            getIndexes().put(CacheIndexField.TO, new PatriciaTrieIndex<MailMessage>());

            getIndexes().put(CacheIndexField.FOLDER, new HashMapIndex<Long, MailMessage>());
            getIndexes().put(CacheIndexField.THREAD, new HashMapIndex<String, MailMessage>());
            getIndexes().put(CacheIndexField.IS_NEW, new HashMapIndex<Boolean, MailMessage>());
            getIndexes().put(CacheIndexField.IS_MARKED, new HashMapIndex<Boolean, MailMessage>());
            getIndexes().put(CacheIndexField.IS_PINNED, new HashMapIndex<Boolean, MailMessage>());
            getIndexes().put(CacheIndexField.HAS_ATTACH, new HashMapIndex<Boolean, MailMessage>());
            getIndexes().put(CacheIndexField.BODY, new HashMapIndex<String, MailMessage>());
            getIndexes().put(CacheIndexField.DATE, new EqualsAndGreaterIndex<Date, MailMessage>());
            getIndexes().put(CacheIndexField.TRANSACTION_CATEGORY, new HashMapIndex<MailItemTransactionCategory, MailMessage>());
        }

        /**
         * Builds a holder from each index's own copy(), for copy() below; a field left out here
         * would be missing from the copied holder.
         */
        private MailMessageIndexHolder(MailMessageIndexHolder other) {
            getIndexes().put(CacheIndexField.ACCOUNT, other.getIndex(CacheIndexField.ACCOUNT).copy());
            getIndexes().put(CacheIndexField.SUBJECT, other.getIndex(CacheIndexField.SUBJECT).copy());
            getIndexes().put(CacheIndexField.SNIPPET, other.getIndex(CacheIndexField.SNIPPET).copy());
            getIndexes().put(CacheIndexField.FROM, other.getIndex(CacheIndexField.FROM).copy());
            getIndexes().put(CacheIndexField.TO, other.getIndex(CacheIndexField.TO).copy());
            getIndexes().put(CacheIndexField.FOLDER, other.getIndex(CacheIndexField.FOLDER).copy());
            getIndexes().put(CacheIndexField.THREAD, other.getIndex(CacheIndexField.THREAD).copy());
            getIndexes().put(CacheIndexField.IS_NEW, other.getIndex(CacheIndexField.IS_NEW).copy());
            getIndexes().put(CacheIndexField.IS_MARKED, other.getIndex(CacheIndexField.IS_MARKED).copy());
            getIndexes().put(CacheIndexField.IS_PINNED, other.getIndex(CacheIndexField.IS_PINNED).copy());
            getIndexes().put(CacheIndexField.HAS_ATTACH, other.getIndex(CacheIndexField.HAS_ATTACH).copy());
            getIndexes().put(CacheIndexField.BODY, other.getIndex(CacheIndexField.BODY).copy());
            getIndexes().put(CacheIndexField.DATE, other.getIndex(CacheIndexField.DATE).copy());
            getIndexes().put(CacheIndexField.TRANSACTION_CATEGORY, other.getIndex(CacheIndexField.TRANSACTION_CATEGORY).copy());
        }

        /**
         * A message's key is its generated id, not its server id.
         */
        @Override
        public Integer evaluate(MailMessage input) {
            return input.getGeneratedId();
        }

        @Override
        public IndexHolder copy() {
            return new MailMessageIndexHolder(this);
        }

        /**
         * Adds a message under its non-text fields. BODY and the official and label categories are
         * indexed only when a mailbox search object is present. Empty search text and empty thread
         * ids are skipped, and a null date adds nothing. A message can sit under several
         * TRANSACTION_CATEGORY keys at once: FEES when it is official or an official newsletter,
         * one for each label that names a category, and its own category.
         */
        private void indexMessageFields(MailMessage input) {
            if (input.getId() != null) {
                addToIndex(CacheIndexField.ACCOUNT, input.getAccountName(), input);
                addToIndex(CacheIndexField.FOLDER, input.getFolderId(), input);
                addToIndex(CacheIndexField.IS_NEW, input.isUnread(), input);
                addToIndex(CacheIndexField.IS_MARKED, input.isFlagged(), input);
                addToIndex(CacheIndexField.IS_PINNED, input.isPinned(), input);
                addToIndex(CacheIndexField.HAS_ATTACH, input.hasAttach(), input);
                if (input.getMailboxSearch() != null) {
                    if (!TextUtils.isEmpty(input.getMailboxSearch().getSearchText())) {
                        addToIndex(CacheIndexField.BODY, input.getMailboxSearch().getSearchText(), input);
                    }
                    if (input.isOfficial() || input.isOfficialNewsletter()) {
                        addToIndex(CacheIndexField.TRANSACTION_CATEGORY, MailItemTransactionCategory.FEES, input);
                    }
                    if (!input.getLabels().isEmpty()) {
                        for (MessageLabel label : input.getLabels()) {
                            MailItemTransactionCategory category = getCategoryForLabel(label);
                            if (category != null) {
                                addToIndex(CacheIndexField.TRANSACTION_CATEGORY, category, input);
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(input.getMailThreadId())) {
                    addToIndex(CacheIndexField.THREAD, input.getMailThreadId(), input);
                }
                Date date = input.getDate();
                if (date != null) {
                    addToIndex(CacheIndexField.DATE, dayOf(date), input);
                }
                MailItemTransactionCategory transactionCategory = input.getTransactionCategory();
                if (transactionCategory != null) {
                    addToIndex(CacheIndexField.TRANSACTION_CATEGORY, transactionCategory, input);
                }
            }
        }

        /**
         * The text fields are added with no null or empty check, unlike most of the fields above.
         */
        private void indexMessageText(MailMessage input) {
            if (input.getId() != null) {
                addToIndex(CacheIndexField.SUBJECT, input.getSubject(), input);
                addToIndex(CacheIndexField.SNIPPET, input.getSnippet(), input);
                addToIndex(CacheIndexField.FROM, input.getFrom(), input);
                addToIndex(CacheIndexField.TO, input.getTo(), input);
            }
        }

        /**
         * Maps a label name to a category by upper-casing it with Locale.ROOT and calling valueOf,
         * so a label "fees" yields FEES. A null or empty name gives null, and a name with no
         * matching constant is logged and gives null, so such labels are not indexed.
         */
        private MailItemTransactionCategory getCategoryForLabel(MessageLabel label) {
            try {
                String categoryValue = label.getLabel();
                return TextUtils.isEmpty(categoryValue) ? null : MailItemTransactionCategory.valueOf(categoryValue.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                getLog().e("wrong category name for label", e);
                return null;
            }
        }

        /**
         * Drops the given ids from the ten non-text indexes by id, without needing the old field
         * values.
         */
        private void removeFieldsById(Collection<Integer> ids) {
            removeByIds(CacheIndexField.THREAD, ids);
            removeByIds(CacheIndexField.ACCOUNT, ids);
            removeByIds(CacheIndexField.IS_MARKED, ids);
            removeByIds(CacheIndexField.IS_PINNED, ids);
            removeByIds(CacheIndexField.IS_NEW, ids);
            removeByIds(CacheIndexField.HAS_ATTACH, ids);
            removeByIds(CacheIndexField.BODY, ids);
            removeByIds(CacheIndexField.FOLDER, ids);
            removeByIds(CacheIndexField.DATE, ids);
            removeByIds(CacheIndexField.TRANSACTION_CATEGORY, ids);
        }

        /**
         * Does the same for the four text indexes.
         */
        private void removeTextFieldsById(Collection<Integer> ids) {
            removeByIds(CacheIndexField.SUBJECT, ids);
            removeByIds(CacheIndexField.SNIPPET, ids);
            removeByIds(CacheIndexField.FROM, ids);
            removeByIds(CacheIndexField.TO, ids);
        }

        /**
         * Removes a message by the values it holds now, under the same conditions as
         * indexMessageFields and indexMessageText, so the two sets of conditions must stay
         * identical. putAll and removeById remove by id instead.
         */
        private void unindexMessage(MailMessage input) {
            if (input.getId() != null) {
                removeFromIndex(CacheIndexField.ACCOUNT, input.getAccountName(), input);
                removeFromIndex(CacheIndexField.SUBJECT, input.getSubject(), input);
                removeFromIndex(CacheIndexField.SNIPPET, input.getSnippet(), input);
                removeFromIndex(CacheIndexField.FROM, input.getFrom(), input);
                removeFromIndex(CacheIndexField.TO, input.getTo(), input);
                removeFromIndex(CacheIndexField.FOLDER, input.getFolderId(), input);
                removeFromIndex(CacheIndexField.IS_NEW, input.isUnread(), input);
                removeFromIndex(CacheIndexField.IS_MARKED, input.isFlagged(), input);
                removeFromIndex(CacheIndexField.IS_PINNED, input.isPinned(), input);
                removeFromIndex(CacheIndexField.HAS_ATTACH, input.hasAttach(), input);
                if (input.getMailboxSearch() != null) {
                    if (!TextUtils.isEmpty(input.getMailboxSearch().getSearchText())) {
                        removeFromIndex(CacheIndexField.BODY, input.getMailboxSearch().getSearchText(), input);
                    }
                    if (input.isOfficial() || input.isOfficialNewsletter()) {
                        removeFromIndex(CacheIndexField.TRANSACTION_CATEGORY, MailItemTransactionCategory.FEES, input);
                    }
                    if (!input.getLabels().isEmpty()) {
                        for (MessageLabel label : input.getLabels()) {
                            MailItemTransactionCategory category = getCategoryForLabel(label);
                            if (category != null) {
                                removeFromIndex(CacheIndexField.TRANSACTION_CATEGORY, category, input);
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(input.getMailThreadId())) {
                    removeFromIndex(CacheIndexField.THREAD, input.getMailThreadId(), input);
                }
                Date date = input.getDate();
                if (date != null) {
                    removeFromIndex(CacheIndexField.DATE, dayOf(date), input);
                }
                if (input.getTransactionCategory() != null) {
                    removeFromIndex(CacheIndexField.TRANSACTION_CATEGORY, input.getTransactionCategory(), input);
                }
            }
        }

        /**
         * Adds entries without first clearing earlier ones for the same id; putAll clears by id
         * before it re-indexes.
         */
        @Override
        public void put(MailMessage input) {
            indexMessageFields(input);
            indexMessageText(input);
        }

        @Override
        public void remove(MailMessage input) {
            unindexMessage(input);
        }

        /**
         * Collects ids and messages in one pass, so the removal can cover the whole batch before
         * any message is re-indexed.
         */
        @Override
        public void putAll(Collection<CacheObjectHolder<Integer, MailMessage>> objectHolders) {
            List<Integer> ids = new ArrayList<>();
            List<MailMessage> items = new ArrayList<>();
            for (CacheObjectHolder<Integer, MailMessage> holder : objectHolders) {
                ids.add(holder.getId());
                items.add(holder.getObject());
            }
            // Old entries for these ids are cleared first, so stale folder, flag, date or text
            // values do not stay next to the new ones.
            removeFieldsById(ids);
            removeTextFieldsById(ids);
            for (MailMessage message : items) {
                indexMessageFields(message);
                indexMessageText(message);
            }
        }

        /**
         * Clears the ids from all fourteen indexes.
         */
        @Override
        public void removeById(Collection<Integer> ids) {
            removeFieldsById(ids);
            removeTextFieldsById(ids);
        }
    }

    //return MailMessage from CacheMap
    @Override
    public MailMessage get(Integer accountAndMessageHash) {
        // Delegates to the base cache; the key is the generated id that evaluate returns.
        return super.get(accountAndMessageHash);
    }

    /**
     * Returns the instance recorded by the last putInternal for this account and server id, or
     * null if there is none or removeInternal or clear has dropped it.
     */
    public MailMessage getChangedMessage(String accountName, String messageId) {
        MessageChanges changes = changesByKey.get(new MessageKey(accountName, messageId));
        return changes != null ? MessageChanges.messageOf(changes) : null;
    }

    @Override
    protected void removeInternal(Integer typeUniqueId) {
        // Before delegating, drops the change record and removes the stored message from the list
        // of the folder it reports now. The account's folder map stays even when its lists become
        // empty. An unknown id skips this cleanup and still reaches the base removal.
        MailMessage oldMessage = super.get(typeUniqueId);
        if (oldMessage != null) {
            changesByKey.remove(new MessageKey(oldMessage.getAccountName(), oldMessage.getId()));
            final Map<Long, SortedList<MailMessage>> foldersMap = messagesByAccount.get(oldMessage.getAccountName());
            if (foldersMap != null) {
                SortedList<MailMessage> oldFolder = foldersMap.get(oldMessage.getFolderId());
                if (oldFolder != null) {
                    oldFolder.remove(oldMessage);
                }
            }
        }
        super.removeInternal(typeUniqueId);
    }

    @Override
    protected void updateInternal(MailMessage mailMessage) {
        // The order matters: the base update runs first, then the relocation, then the entry is
        // removed and put again under the generated id. putInternal then adds the passed instance
        // to its folder's list and records a fresh snapshot for it.
        super.updateInternal(mailMessage);

        //if folder_id changed
        relocateMessage(mailMessage.getAccountName(), mailMessage.getId());

        //replace  MailMessage in mTree
        removeInternal(mailMessage.getGeneratedId());
        putInternal(mailMessage.getGeneratedId(), mailMessage);
    }

    @Override
    public void clear() {
        // Empties the folder lists, the change records and the indexes before the base storage,
        // then sends an invalidation for the current profile's message content URI.
        messagesByAccount.clear();
        changesByKey.clear();
        getIndexHolder().clear();
        super.clear();
        notifyInvalidatedIfProfile(new SimpleCacheImpl.UriBuilder() {
            @Override
            public Uri getUri() {
                return MailMessage.getContentUri(getMailboxContext().getProfile().getLogin());
            }
        });
    }

    //return list of messages
    public List<MailMessage> getAll(long folderId) {
        // A limit of -1 sets no count limit, but the list may still be cut at the folder's last
        // message id.
        return getAll(folderId, -1);
    }

    public List<MailMessage> getAllInThread(String threadId) {
        // Reads the THREAD index directly; when the index returns null for the id, an immutable
        // empty list is returned instead.
        final BaseIndexHolder<Integer, MailMessage> indexHolder = (BaseIndexHolder<Integer, MailMessage>) getIndexHolder();
        final Index<String, MailMessage> threadIndex = indexHolder.getIndex(CacheIndexField.THREAD);
        final List<MailMessage> messages = threadIndex.get(threadId);
        return messages == null ? Collections.<MailMessage>emptyList() : messages;

    }
    @Override
    protected void onBatchApplied() {
        // Runs after a batch is applied and tells observers of the current profile's message
        // content URI that the data changed.
        notifyChangedIfProfile(new SimpleCacheImpl.UriBuilder() {
            @Override
            public Uri getUri() {
                return MailMessage.getContentUri(getMailboxContext().getProfile().getLogin());
            }
        });
    }

    @Override
    public String toString() {
        // The mTree label shows the per-account folder map.
        return "MailMessageCacheMap{" +
                "mTree=" + Arrays.toString(messagesByAccount.entrySet().toArray()) +
                '}';
    }

    public List<MailMessage> getAll(long folderId, int limit){
        // Returns one folder's messages for the current profile. The result is empty when there is
        // no profile, no data for its login or no list for the folder. When the folder's last
        // message id is found before the end of the list, the count is capped at that position
        // plus one.
        if (getMailboxContext().getProfile() == null ) {
            return new ArrayList<>();
        }
        final Map<Long, SortedList<MailMessage>> mailItems = messagesByAccount.get(getMailboxContext().getProfile().getLogin());
        if (mailItems == null) {
            return new ArrayList<>();
        }
        final List<MailMessage> items = mailItems.get(folderId);
        if (items == null) {
            return new ArrayList<>();
        }

        // Example: with ten items and lastIndex 3, limit -1 becomes 4 and the first four messages
        // are copied; with limit 2 the cap min(2, 4) keeps 2. When lastIndex is 9, the last
        // position, or -1, the limit stays as passed.
        final int lastIndex = findLastIdIndex((SortedList<MailMessage>) items, folders.getForCurrentAccount(folderId));

        log.v("getAll() lastIndex=" + lastIndex);
        if (lastIndex != -1 && lastIndex != items.size() - 1) {
            log.v("getAll() return subList, lastIndex=" + lastIndex + "count= " + items.size());
            limit = (limit > 0) ? Math.min(limit, lastIndex + 1) : lastIndex + 1;
        }
        log.v("getAll() return all limit=" + limit);
        // A positive limit below the size returns an unmodifiable copy; otherwise the whole cached
        // list is wrapped as an unmodifiable view that reflects later changes to it.
        if (limit > 0 && limit < items.size()) {
//            make a copy
            final List<MailMessage> subList = new ArrayList<>(items.subList(0, limit));
            return Collections.unmodifiableList(subList);
        } else {
            return Collections.<MailMessage>unmodifiableList(items);
        }
    }

    //put to the holder
    @Override
    protected void putInternal(Integer typeUniqueId, MailMessage mailMessage) {
        // Adds the message to its account's folder list, creating the account map and the folder
        // list as needed, and records a snapshot of its folder and thread for relocateMessage. A
        // second put with the same account and id replaces the change record but does not remove
        // an earlier instance from any list; updateInternal calls removeInternal first for that
        // reason.
        final Map<Long, SortedList<MailMessage>> foldersMap;
        foldersMap = messagesByAccount
                        .get(mailMessage.getAccountName());
        if (foldersMap == null) {
            Map<Long, SortedList<MailMessage>> folderMap = new HashMap<Long, SortedList<MailMessage>>();
            messagesByAccount.put(mailMessage.getAccountName(), folderMap);
            getOrCreateSortedList(folderMap, mailMessage.getFolderId()).add(mailMessage);
        } else {
            getOrCreateSortedList(foldersMap, mailMessage.getFolderId()).add(mailMessage);
        }
        changesByKey.put(new MessageKey(mailMessage.getAccountName(), mailMessage.getId()),
                new MessageChanges(
                        new MessageInitialValue(mailMessage.getAccountName(), mailMessage.getFolderId(), mailMessage.getMailThreadId()),
                        mailMessage));

        super.putInternal(typeUniqueId, mailMessage);
    }

    /**
     * Finds where the folder's last message id sits in the sorted list by binary search with a new
     * MailMessage carrying that id, using the same comparator choice that built the list. A miss
     * gives the insertion point through ~position. Example: in a list of size 5 a search result of
     * -6 becomes 5, which is not below 5, so -1 is returned. A null folder or a null last id also
     * gives -1.
     */
    private int findLastIdIndex(SortedList<MailMessage> mailMessageList, MailBoxFolder folder) {
        if (folder == null) {
            log.v("findLastIdIndex() folder == null");
            return -1;
        }
        final String lastMessageId = folder.getLastMessageId();
        if (lastMessageId == null) {
            log.v("findLastIdIndex() lastMailMessageId == null");
            return -1;
        } else {
            MailMessage searchKey = new MailMessage();
            searchKey.setMetaData("{from FINDLASTIDINDEX}," + "server_id = " + searchKey.getId() + "; " + "db_id = " + searchKey.getGeneratedId() + ";");
            log.v("findLastIdIndex() lastMessageId = " + lastMessageId);
            searchKey.setId(lastMessageId);

            int position = Collections.binarySearch(mailMessageList, searchKey,  ContextualMailBoxFolder.isOutbox(folder)? new OutboxMessageComparator() : new NaturalOrderComparator());

            if (position < 0) {
                position = ~position;
            }

            return (position < mailMessageList.size()) ? position : -1;
        }
    }
}
