/*
 * Describes one mail folder of an account in three roles: an ORMLite row of the folder table, a
 * ContextualMailBoxFolder that callers ask about type, name and counters, and the holder of the
 * static trash settings of the current account. map copies every server-side field from a fetched
 * folder into a stored one. The copy constructor builds on map and adds the two fields map leaves
 * out. The static helpers take a bare folder id and answer through the id checks of
 * ContextualMailBoxFolder, so they need no loaded row. Equality looks at id, account and shown
 * state, while sorting looks at server order and then id.
 */
package ru.pelraro.data.entities;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.database.DatabaseConfig;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.EnumHolderType;
import ru.pelraro.logic.content.FolderType;

/**
 * A mail folder of one account, as stored in the {@code folder} table. The folder id ({@code _id})
 * is the server id and is unique per account; {@code id} is the local row id.
 * <p>
 * The well-known folders are told apart by the id checks of {@link ContextualMailBoxFolder}; the
 * trash folder id of the current account is kept here.
 */
@DatabaseTable(tableName = MailBoxFolder.TABLE_NAME)
public class MailBoxFolder extends ContextualMailBoxFolder implements Serializable, BaseColumns, RawId<Integer>, Identifier<Long>, Comparable<MailBoxFolder> {

    private static final long serialVersionUID = 3411924052174331057L;

    public static final String TABLE_NAME = "folder";
    /**
     * Root of the account URIs: the folders of an account are at {@code account/<login>/folder}.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.getAuthority() + "/account");
    /**
     * Dir type for a list of folders; CONTENT_ITEM_TYPE below is the single-folder form of the
     * same name.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + DatabaseConfig.getAuthority() + "." + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + DatabaseConfig.getAuthority() + "." + TABLE_NAME;

    /**
     * Each constant names a column of the stored table, so changing a value points the field at a
     * different column and leaves data under the old name unread.
     */
    public static final String COL_NAME_GENERATED_ID = "id";
    /**
     * index is an SQL keyword, so a hand-written query on this column needs it quoted.
     */
    public static final String COL_NAME_INDEX = "index";
    public static final String COL_NAME_ACCESS_TYPE = "access_type";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_FULL_NAME = "full_name";
    public static final String COL_NAME_METATHREAD = "metathread";
    public static final String COL_NAME_HAS_SUB_FOLDERS = "has_sub_folders";
    public static final String COL_NAME_SYSTEM = "system";
    public static final String COL_NAME_LAST_MESSAGE_ID = "last_message_id";
    public static final String COL_NAME_MSG_COUNT = "msg_count";
    public static final String COL_NAME_MESSAGES_LAST_MODIFIED = "messages_last_modified";
    public static final String COL_NAME_NAME = "name";
    public static final String COL_NAME_ORDER = "order_n";
    public static final String COL_NAME_PARENT_ID = "parent_id";
    public static final String COL_NAME_SERVER_LAST_MESSAGE_ID = "server_last_message_id";
    public static final String COL_NAME_SERVER_LAST_MODIFIED = "server_last_modified";
    public static final String COL_NAME_THREADS_COUNT = "threads_count";
    public static final String COL_NAME_THREADS_LAST_MODIFIED = "threads_last_modified";
    public static final String COL_NAME_UNREAD_COUNT = "unread_count";
    public static final String COL_NAME_UNREAD_THREADS_COUNT = "unread_threads_count";
    public static final String COL_NAME_IS_SYNCED = "is_synced";
    public static final String COL_NAME_NESTING_LEVEL = "folder_nesting_level";
    public static final String COL_NAME_OWNER = "owner";
    public static final String COL_NAME_IS_ARCHIVE = "is_archive";
    public static final String COL_NAME_SHARE = "share";
    public static final String COL_NAME_TYPE = "type";

    /**
     * Stands for "no folder": the target of a move that takes folders out of every folder.
     */
    public static final long FOLDER_NULL = -1L;

    /**
     * Trash id in use until setTrashFolderId replaces it.
     */
    public static final long DEFAULT_TRASH_FOLDER_ID = 500002L;

    /**
     * volatile, so a value set on one thread is seen by readers on other threads. Id and type are
     * set by separate calls, so a reader in between can see the new id with the old type.
     */
    private static volatile long sTrashFolderId = DEFAULT_TRASH_FOLDER_ID;
    private static volatile FolderType sTrashFolderType = FolderType.TRASH;

    @DatabaseField(columnName = COL_NAME_GENERATED_ID, generatedId = true)
    private Integer mGeneratedId;
    @DatabaseField(columnName = COL_NAME_INDEX)
    private int mIndex;
    @DatabaseField(columnName = COL_NAME_ACCESS_TYPE)
    private int mAccessType;
    /**
     * account and _id form a unique pair, so a server id may occur only once per account.
     */
    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
    private String mAccountName;
    @DatabaseField(columnName = COL_NAME_FULL_NAME)
    private String mFullName;
    /**
     * Server id of the folder, stored under BaseColumns._ID, which is "_id".
     */
    @DatabaseField(columnName = _ID, uniqueCombo = true)
    private Long mId;
    @DatabaseField(columnName = COL_NAME_METATHREAD)
    private boolean mMetaThread;
    /**
     * Set for a folder that sits inside another folder.
     */
    @DatabaseField(columnName = COL_NAME_HAS_SUB_FOLDERS)
    private boolean mIsSubFolder;
    @DatabaseField(columnName = COL_NAME_SYSTEM)
    private boolean mIsSystem;
    @DatabaseField(columnName = COL_NAME_LAST_MESSAGE_ID)
    private String mLastMessageId;
    @DatabaseField(columnName = COL_NAME_MSG_COUNT)
    private int mMessagesCount;
    @DatabaseField(columnName = COL_NAME_MESSAGES_LAST_MODIFIED)
    private long mMessagesLastModified;
    @DatabaseField(columnName = COL_NAME_NAME)
    private String mName;
    @DatabaseField(columnName = COL_NAME_ORDER)
    private int mOrder;
    /**
     * -1 while no parent is set, the same value as FOLDER_NULL.
     */
    @DatabaseField(columnName = COL_NAME_PARENT_ID)
    private Long mParentId = -1L;
    @DatabaseField(columnName = COL_NAME_SERVER_LAST_MESSAGE_ID)
    private String mServerLastMessageId = "";
    @DatabaseField(columnName = COL_NAME_SERVER_LAST_MODIFIED)
    private long mServerLastModified;
    @DatabaseField(columnName = COL_NAME_THREADS_COUNT)
    private int mThreadsCount;
    @DatabaseField(columnName = COL_NAME_THREADS_LAST_MODIFIED)
    private long mThreadsLastModified;
    @DatabaseField(columnName = COL_NAME_UNREAD_COUNT)
    private int mUnreadMessagesCount;
    @DatabaseField(columnName = COL_NAME_UNREAD_THREADS_COUNT)
    private int mUnreadThreadsCount;
    /**
     * A new folder counts as synced until a caller sets otherwise.
     */
    @DatabaseField(columnName = COL_NAME_IS_SYNCED)
    private boolean mIsSynced = true;
    @DatabaseField(columnName = COL_NAME_NESTING_LEVEL)
    private int mNestingLevel;
    @DatabaseField(columnName = COL_NAME_OWNER)
    private String mOwner;
    @DatabaseField(columnName = COL_NAME_IS_ARCHIVE)
    private boolean mIsArchive;
    /**
     * "none" is the one value that isShared treats as not shared.
     */
    @DatabaseField(columnName = COL_NAME_SHARE)
    private String mShare = "none";
    /**
     * Type name of the default folder kind; getFolderType turns the stored string back into the
     * enum.
     */
    @DatabaseField(columnName = COL_NAME_TYPE)
    private String mType = FolderType.DEFAULT.getType();

    /**
     * Collector this folder gathers mail for, while the folder is edited; not stored.
     */
    private long mCollectorId;

    /**
     * ORMLite builds rows through this constructor.
     */
    public MailBoxFolder() {
    }

    /**
     * Builds a folder known only by name and server id, with every other field at its default;
     * getName(Context, long) uses this with a null name.
     */
    public MailBoxFolder(String name, Long id) {
        mName = name;
        mId = id;
    }

    public MailBoxFolder(String name, Long id, String owner) {
        this(name, id);
        mOwner = owner;
    }

    /**
     * A copy of {@code source}, row id included, that can be changed without touching it.
     */
    public MailBoxFolder(MailBoxFolder source) {
        // map fills every server field. The row id and the collector are copied afterwards because
        // map leaves them out.
        map(source, this);
        mGeneratedId = source.mGeneratedId;
        mCollectorId = source.mCollectorId;
    }

    // ---- the trash folder of the current account ----

    public static long trashFolderId() {
        return sTrashFolderId;
    }

    public static void setTrashFolderId(long trashFolderId) {
        // Static, so the value holds for every folder in the process until it is set again, not
        // per account row.
        sTrashFolderId = trashFolderId;
    }

    public static FolderType trashFolderType() {
        return sTrashFolderType;
    }

    public static void setTrashFolderType(FolderType type) {
        sTrashFolderType = type;
    }

    /**
     * Copies everything a server or IMAP sync brings about a folder from {@code src} into the
     * stored {@code dest}; the local row id of {@code dest} stays.
     */
    public static void map(MailBoxFolder src, MailBoxFolder dest) {
        // Copies 26 fields, which covers every stored column except the row id. A column added to
        // the class but not here is dropped both by syncs and by the copy constructor.
        dest.mIndex = src.mIndex;
        dest.mAccessType = src.mAccessType;
        dest.mAccountName = src.mAccountName;
        dest.mFullName = src.mFullName;
        dest.mId = src.mId;
        dest.mMetaThread = src.mMetaThread;
        dest.mIsSubFolder = src.mIsSubFolder;
        dest.mIsSystem = src.mIsSystem;
        dest.mLastMessageId = src.mLastMessageId;
        dest.mMessagesCount = src.mMessagesCount;
        dest.mMessagesLastModified = src.mMessagesLastModified;
        dest.mName = src.mName;
        dest.mOrder = src.mOrder;
        dest.mParentId = src.mParentId;
        dest.mServerLastMessageId = src.mServerLastMessageId;
        dest.mServerLastModified = src.mServerLastModified;
        dest.mThreadsCount = src.mThreadsCount;
        dest.mThreadsLastModified = src.mThreadsLastModified;
        dest.mUnreadMessagesCount = src.mUnreadMessagesCount;
        dest.mUnreadThreadsCount = src.mUnreadThreadsCount;
        dest.mIsSynced = src.mIsSynced;
        dest.mNestingLevel = src.mNestingLevel;
        dest.mOwner = src.mOwner;
        dest.mIsArchive = src.mIsArchive;
        dest.mShare = src.mShare;
        dest.mType = src.mType;
    }

    /**
     * Folders whose mail is listed one message at a time: drafts, outbox, templates, spam and
     * trash never group into threads.
     */
    public static boolean isThreadEnabled(long folderId) {
        // Each check takes the bare id, so this works for folders without a loaded row; a trash
        // id, for example, gives false.
        return !ContextualMailBoxFolder.isDraft(folderId) && !ContextualMailBoxFolder.isOutbox(folderId) && !ContextualMailBoxFolder.isTemplate(folderId)
                && !ContextualMailBoxFolder.isSpam(folderId) && !ContextualMailBoxFolder.isTrash(folderId);
    }

    /**
     * A reminder (snooze) can be set on mail in any folder but drafts, outbox, templates, spam and
     * trash.
     */
    public static boolean isReminderAvailable(long folderId) {
        // Uses the same five exclusions as isThreadEnabled, but as separate code, so a change to
        // one list does not reach the other.
        return !ContextualMailBoxFolder.isDraft(folderId) && !ContextualMailBoxFolder.isOutbox(folderId) && !ContextualMailBoxFolder.isTemplate(folderId)
                && !ContextualMailBoxFolder.isSpam(folderId) && !ContextualMailBoxFolder.isTrash(folderId);
    }

    /**
     * Name of a well-known folder for analytics; null for a user folder.
     */
    @Nullable
    public static String getStatisticName(long folderId) {
        // The checks run in this order and the first match names the folder, so an id that several
        // checks accept gets the earliest name.
        if (ContextualMailBoxFolder.isIncoming(folderId)) {
            return "inbox";
        } else if (ContextualMailBoxFolder.isSpam(folderId)) {
            return "spam";
        } else if (ContextualMailBoxFolder.isSent(folderId)) {
            return "sent";
        } else if (ContextualMailBoxFolder.isDraft(folderId)) {
            return "drafts";
        } else if (ContextualMailBoxFolder.isTrash(folderId)) {
            return "trash";
        } else if (ContextualMailBoxFolder.isOutbox(folderId)) {
            return "outbox";
        } else if (ContextualMailBoxFolder.isArchive(folderId)) {
            return "archive";
        } else if (ContextualMailBoxFolder.isTemplate(folderId)) {
            return "templates";
        } else if (ContextualMailBoxFolder.isOnCheck(folderId)) {
            return "on_check";
        } else if (ContextualMailBoxFolder.isKidsTrash(folderId)) {
            return "kids_trash";
        } else if (ContextualMailBoxFolder.isAllMail(folderId)) {
            return "all_mail";
        } else if (ContextualMailBoxFolder.isSocials(folderId)) {
            return "social";
        } else if (ContextualMailBoxFolder.isDiscounts(folderId)) {
            return "discounts";
        } else if (ContextualMailBoxFolder.isMailings(folderId)) {
            return "newsletters";
        } else if (ContextualMailBoxFolder.isToMyself(folderId)) {
            return "tomyself";
        } else if (ContextualMailBoxFolder.isNews(folderId)) {
            return "news";
        } else if (ContextualMailBoxFolder.isOfficialNews(folderId)) {
            return "official_news";
        } else if (ContextualMailBoxFolder.isStudy(folderId)) {
            return "study";
        } else if (ContextualMailBoxFolder.isGames(folderId)) {
            return "games";
        } else if (ContextualMailBoxFolder.isReceipts(folderId)) {
            return "receipts";
        } else if (ContextualMailBoxFolder.isPersonalOrders(folderId)) {
            return "personal_orders";
        } else if (ContextualMailBoxFolder.isPersonalTravels(folderId)) {
            return "personal_travels";
        } else if (ContextualMailBoxFolder.isVirtual(folderId)) {
            return "virtual";
        }
        return null;
    }

    /**
     * A folder a child account may keep mail in: anything but the folders that hold mail back
     * from the child (on check, spam and both trash folders).
     */
    public static boolean isChildAllowedFolder(long folderId) {
        // True for any id that none of the four checks accept, user folders included.
        return !ContextualMailBoxFolder.isOnCheck(folderId) && !ContextualMailBoxFolder.isSpam(folderId) && !ContextualMailBoxFolder.isTrash(folderId) && !ContextualMailBoxFolder.isKidsTrash(folderId);
    }

    /**
     * The shown name of a well-known folder; null for a folder only the database can name.
     */
    @Nullable
    public static String getName(Context context, long folderId) {
        // Builds a throwaway folder with only the id set and asks the instance lookup that takes a
        // Context.
        return new MailBoxFolder(null, folderId).getName(context);
    }

    // ---- instance ----

    public MailBoxFolder copy() {
        // Goes through the copy constructor, so the row id and the collector are included.
        return new MailBoxFolder(this);
    }

    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public void setId(Long id) {
        // The server id is half of the unique pair with the account, so saving a changed id can
        // clash with another folder of the same account.
        mId = id;
    }

    @Override
    public Integer getGeneratedId() {
        return mGeneratedId;
    }

    @Override
    public void setGeneratedId(Integer generatedId) {
        mGeneratedId = generatedId;
    }

    @Override
    public Long getHolderId() {
        // The holder id of a folder is its server id, the same value getId returns.
        return mId;
    }

    @Override
    public EnumHolderType getHolderType() {
        return EnumHolderType.FOLDER;
    }

    @Override
    public FolderType getFolderType() {
        // Maps the stored type string to the enum through FolderType.getFolderEnum.
        return FolderType.getFolderEnum(mType);
    }

    @Override
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getAccessType() {
        return mAccessType;
    }

    public void setAccessType(int accessType) {
        mAccessType = accessType;
    }

    /**
     * A folder closed by its own password (access type other than 0) needs a folder login first.
     */
    @Override
    public boolean isAccessRestricted() {
        return mAccessType != 0;
    }

    public boolean isMetaThread() {
        return mMetaThread;
    }

    public void setMetaThread(boolean metaThread) {
        mMetaThread = metaThread;
    }

    public boolean isSubFolder() {
        return mIsSubFolder;
    }

    public void setSubFolder(boolean subFolder) {
        mIsSubFolder = subFolder;
    }

    @Override
    public boolean hasParent() {
        // Read only from the sub-folder flag; mParentId plays no part here.
        return mIsSubFolder;
    }

    public boolean isSystem() {
        return mIsSystem;
    }

    public void setIsSystem(boolean system) {
        mIsSystem = system;
    }

    public String getLastMessageId() {
        return mLastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        mLastMessageId = lastMessageId;
    }

    @Override
    public int getMessagesCount() {
        return mMessagesCount;
    }

    public void setMessagesCount(int messagesCount) {
        mMessagesCount = messagesCount;
    }

    public long getMessagesLastModified() {
        return mMessagesLastModified;
    }

    public void setMessagesLastModified(long messagesLastModified) {
        mMessagesLastModified = messagesLastModified;
    }

    public int getOrder() {
        return mOrder;
    }

    /**
     * Folders sort by their server order, then by id (as the per-account folder lists show them).
     */
    @Override
    public int compareTo(MailBoxFolder other) {
        // A lower order comes first, so order 1 sorts before order 2. With equal order, id 5 sorts
        // before id 7 and a null id before any id.
        int byOrder = Integer.compare(mOrder, other.mOrder);
        if (byOrder != 0) {
            return byOrder;
        }
        Long id = getId();
        Long otherId = other.getId();
        // Null-safe comparison of the boxed ids: null is the smallest, and two nulls tie.
        return id == null ? (otherId == null ? 0 : -1) : (otherId == null ? 1 : id.compareTo(otherId));
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public Long getParentId() {
        return mParentId;
    }

    public void setParentId(Long parentId) {
        mParentId = parentId;
    }

    public String getServerLastMessageId() {
        return mServerLastMessageId;
    }

    public void setServerLastMessageId(String serverLastMessageId) {
        mServerLastMessageId = serverLastMessageId;
    }

    public long getServerLastModified() {
        return mServerLastModified;
    }

    public void setServerLastModified(long serverLastModified) {
        mServerLastModified = serverLastModified;
    }

    public int getThreadsCount() {
        return mThreadsCount;
    }

    public void setThreadsCount(int threadsCount) {
        mThreadsCount = threadsCount;
    }

    public long getThreadsLastModified() {
        return mThreadsLastModified;
    }

    public void setThreadsLastModified(long threadsLastModified) {
        mThreadsLastModified = threadsLastModified;
    }

    /**
     * Puts the last-modified marks back to their initial value after the counters were changed
     * locally, so the next check does not take the folder as unchanged.
     */
    public void resetLastModified() {
        // 0 is also the value a new folder starts with, before any sync.
        mMessagesLastModified = 0;
        mServerLastModified = 0;
        mThreadsLastModified = 0;
    }

    @Override
    public int getUnreadMessagesCount() {
        return mUnreadMessagesCount;
    }

    public void setUnreadMessagesCount(int unreadMessagesCount) {
        mUnreadMessagesCount = unreadMessagesCount;
    }

    /**
     * Another name for the unread message count: both pairs of accessors read and write
     * mUnreadMessagesCount.
     */
    public int getUnreadCount() {
        return mUnreadMessagesCount;
    }

    public void setUnreadCount(int unreadCount) {
        mUnreadMessagesCount = unreadCount;
    }

    public int getUnreadThreadsCount() {
        return mUnreadThreadsCount;
    }

    public void setUnreadThreadsCount(int unreadThreadsCount) {
        mUnreadThreadsCount = unreadThreadsCount;
    }

    public boolean isSynced() {
        return mIsSynced;
    }

    public void setSynced(boolean synced) {
        mIsSynced = synced;
    }

    @Override
    public int getNestingLevel() {
        return mNestingLevel;
    }

    public void setNestingLevel(int nestingLevel) {
        mNestingLevel = nestingLevel;
    }

    public String getOwner() {
        return mOwner;
    }

    public void setOwner(String owner) {
        mOwner = owner;
    }

    @Override
    public boolean isArchive() {
        return mIsArchive;
    }

    public void setArchive(boolean archive) {
        mIsArchive = archive;
    }

    public String getShare() {
        return mShare;
    }

    public void setShare(String share) {
        mShare = share;
    }

    /**
     * A folder is shared unless its share mark is the default "none".
     */
    public boolean isShared() {
        // A null share counts as not shared, the same as "none".
        return mShare != null && !"none".equals(mShare);
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * Left out by map and equals; only the copy constructor carries it over.
     */
    public long getCollectorId() {
        return mCollectorId;
    }

    public void setCollectorId(long collectorId) {
        mCollectorId = collectorId;
    }

    /**
     * Two folders are equal when they are the same folder of the same account and show the same
     * name, counters and place.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass, not instanceof, so an instance of a subclass never equals a plain folder.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MailBoxFolder that = (MailBoxFolder) o;
        // Order, index, full name, last-modified marks, thread counters, owner, sync and system
        // flags and the row id are left out, so folders that differ only there are equal.
        return mAccessType == that.mAccessType
                && mMessagesCount == that.mMessagesCount
                && mUnreadMessagesCount == that.mUnreadMessagesCount
                && mNestingLevel == that.mNestingLevel
                && mIsSubFolder == that.mIsSubFolder
                && mIsArchive == that.mIsArchive
                && Objects.equals(mId, that.mId)
                && Objects.equals(mAccountName, that.mAccountName)
                && Objects.equals(mName, that.mName)
                && Objects.equals(mParentId, that.mParentId)
                && Objects.equals(mType, that.mType)
                && Objects.equals(mShare, that.mShare);
    }

    @Override
    public int hashCode() {
        // Hashes three of the fields that equals compares, so equal folders hash alike, and a
        // change to a counter alone leaves the hash as it was.
        return Objects.hash(mId, mAccountName, mName);
    }

    @NonNull
    @Override
    public String toString() {
        return "MailBoxFolder{id=" + mId + ", account=" + mAccountName + ", name=" + mName
                + ", messages=" + mMessagesCount + ", unread=" + mUnreadMessagesCount + "}";
    }
}
