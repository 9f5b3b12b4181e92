/*
 * Maps one mail thread to an ORMLite table row and lets it travel between Android components as a
 * Parcelable. A row is unique per server thread id and account, and it loads its per-folder
 * representations and order items eagerly as child collections. Most derived answers, such as
 * flagged, pinned, actual count and last message id, come from scanning those representations.
 * Parceling writes the fields in a fixed order that the Parcel constructor reads back in the same
 * order. A caller may first mark one child so that the next write leaves it out.
 */
package ru.pelraro.data.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.data.dao.UpdatableObjectsDao;
import ru.pelraro.database.DatabaseConfig;
import ru.pelraro.logic.content.DateGroupingInfo;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.logic.content.MailItemUtilKt;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.logic.content.MailPriority;

/**
 * Rows are read and written through UpdatableObjectsDao; the unique combo of the two uniqueCombo
 * columns lets one server thread id exist once per account.
 */
@DatabaseTable(tableName = MailThread.TABLE_NAME, daoClass = UpdatableObjectsDao.class)
public class MailThread implements BaseColumns, MailListItem<String>, Comparable<MailThread>, Parcelable, Serializable,
        EntityMapper<MailThread> {

    public static final String ID_INDEX = "mail_thread_id_index";
    public static final String TABLE_NAME = "mail_thread";
    /**
     * The directory MIME type and CONTENT_ITEM_TYPE below share the same authority and table
     * suffix and differ only in the dir or item prefix.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." +
            DatabaseConfig.getAuthority() + '.' + TABLE_NAME;
    private static final String CONTENT_URI_PATH = TABLE_NAME;

    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_ORDER_SHOP_URL = "order_shop_url";
    public static final String COL_NAME_ORDER_URL = "order_url";
    public static final String COL_NAME_ORDER_ITEM = "order_item";
    public static final String COL_NAME_META_STATEMENT_STATUSES = "meta_statement_statuses";
    public static final String COL_NAME_REPRESENTATIONS = "mail_thread_representations";
    public static final String COL_NAME_LENGTH = "length";
    public static final String COL_NAME_PRIORITY = "priority";
    public static final String COL_NAME_SNOOZE_DATE = "snooze_date";
    public static final String COL_NAME_HAS_SMART_REPLY = "with_smart_reply";
    public static final String COL_NAME_LAST_MODIFIED = "mail_thread_last_modified";
    public static final String COL_NAME_DELIVERY_DATE = "delivery_date";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." +
            DatabaseConfig.getAuthority() + '.' + TABLE_NAME;
    private static final long serialVersionUID = -3185802076434225430L;
    public static final Creator<MailThread> CREATOR = new Creator<MailThread>() {
        @Override
        public MailThread createFromParcel(Parcel in) {
            return new MailThread(in);
        }

        @Override
        public MailThread[] newArray(int size) {
            return new MailThread[size];
        }
    };
    /**
     * The local generated integer key lives in the column named "id", while the string server id
     * below uses BaseColumns._ID ("_id"). Do not confuse the two columns.
     */
    @DatabaseField(columnName = "id", generatedId = true, indexName = ID_INDEX)
    int _id;
    /**
     * Stored as a string and paired with the account column in the unique combo; compareTo and
     * equals both depend on it.
     */
    @DatabaseField(columnName = BaseColumns._ID, uniqueCombo = true, dataType = DataType.STRING)
    private String mId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
    private String accountName;
    /**
     * Saved as the enum name and may be null; writeToParcel sends a presence byte before it so the
     * reader knows whether a name follows.
     */
    @DatabaseField(columnName = COL_NAME_PRIORITY, dataType = DataType.ENUM_STRING)
    private MailPriority mPriority;
    /**
     * The stored thread length as received; getActualMessagesCount computes a separate total from
     * the representations instead of reading this value.
     */
    @DatabaseField(columnName = COL_NAME_LENGTH)
    private int mMessagesCount;
    @DatabaseField(columnName = COL_NAME_SNOOZE_DATE)
    private long mSnoozeDate;
    @DatabaseField(columnName = COL_NAME_DELIVERY_DATE)
    private long mDeliveryDate;

    @DatabaseField(columnName = COL_NAME_ORDER_URL)
    @Nullable
    private String mOrderUrl;
    @DatabaseField(columnName = COL_NAME_ORDER_SHOP_URL)
    @Nullable
    private String mOrderShopUrl;

    /**
     * Never null: it starts as "[]", and setStatementStatusesMeta ignores empty meta, so a stored
     * value is never overwritten with an empty one.
     */
    @DatabaseField(columnName = COL_NAME_META_STATEMENT_STATUSES, canBeNull = false)
    @NonNull
    private String mStatementStatusesMeta = "[]";

    /**
     * Loaded eagerly together with the thread, and maxEagerLevel = 2 lets the children's own eager
     * collections load too. The HashSet default keeps unsaved threads free of null checks.
     */
    @ForeignCollectionField(eager = true, columnName = COL_NAME_REPRESENTATIONS, maxEagerLevel = 2)
    @NonNull
    private Collection<MailThreadRepresentation> mMailThreadRepresentations = new HashSet<>();

    @ForeignCollectionField(eager = true, columnName = COL_NAME_ORDER_ITEM)
    @NonNull
    private Collection<OrderItemImpl> mOrderItems = new HashSet<>();

    /**
     * Three-valued flag; hasSmartReply is true only for SET, so UNDEFINED reads as false.
     */
    @DatabaseField(columnName = COL_NAME_HAS_SMART_REPLY, dataType = DataType.ENUM_STRING)
    private Property mHasSmartReply = Property.UNDEFINED;
    /**
     * Starts at 1, the same value resetLastModified restores. It is part of equals and hashCode,
     * so two copies that differ only here are not equal.
     */
    @DatabaseField(columnName = COL_NAME_LAST_MODIFIED)
    private long mLastModified = 1L;
    /**
     * Has no column, is not parceled, and is not part of equals, hashCode or mapFrom, so it is
     * lost on any of those round trips.
     */
    private DateGroupingInfo mGroupingInfo;
    /**
     * A position in the iteration order of the matching collection, with -1 meaning nothing is
     * skipped. It is cleared again by the next write.
     */
    private int mSkipReprIndexParcel = -1;
    private int mSkipOrderItemIndexParcel = -1;

    public MailThread() {
    }

    /**
     * Delegates to mapFrom, so the copy shares the original's representations collection but gets
     * its own list of order items.
     */
    public MailThread(final MailThread mailThread) {
        super();
        mapFrom(mailThread, this);
    }

    @NonNull
    public static Uri getContentUri(String accountName, Integer id) {
        return Uri.parse("content://" + DatabaseConfig.getAuthority() + "/account").buildUpon()
                .appendEncodedPath(accountName)
                .appendEncodedPath(CONTENT_URI_PATH)
                .appendEncodedPath(id.toString())
                .build();
    }

    /**
     * Matches by identity (==), not equals, and counts in iteration order. That order matches the
     * ArrayList copies made in the write methods only if the collection is unchanged in between.
     * Returns -1 when the object is absent.
     */
    private static <T> int indexOf(Collection<T> collection, T object) {
        int i = 0;
        for (T element : collection) {
            if (element == object) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public <T> T acceptVisitor(MailListItemVisitor<T> visitor) {
        // Unchecked cast: the caller's T must match what visitMailThread returns.
        return (T) visitor.visitMailThread(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares content, not identity: _id, grouping info and the skip indices are ignored. Both
     * child collections are compared as multisets, so their order does not matter.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MailThread)) {
            return false;
        }
        MailThread mailThread = (MailThread) o;
        return !(
                !Objects.equals(mId, mailThread.mId)
                        || !Objects.equals(mLastModified, mailThread.mLastModified)
                        || !Objects.equals(accountName, mailThread.accountName)
                        || !Objects.equals(mPriority, mailThread.mPriority)
                        || !Objects.equals(mMessagesCount, mailThread.mMessagesCount)
                        || !Objects.equals(mSnoozeDate, mailThread.mSnoozeDate)
                        || !Objects.equals(mHasSmartReply, mailThread.mHasSmartReply)
                        || !CollectionUtils.isEqualCollection(mMailThreadRepresentations, mailThread.mMailThreadRepresentations)
                        || !CollectionUtils.isEqualCollection(mOrderItems, mailThread.mOrderItems)
                        || !Objects.equals(mOrderUrl, mailThread.mOrderUrl)
                        || !Objects.equals(mOrderShopUrl, mailThread.mOrderShopUrl)
                        || !Objects.equals(mStatementStatusesMeta, mailThread.mStatementStatusesMeta)
                        || !Objects.equals(mDeliveryDate, mailThread.mDeliveryDate));
    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * Sums only representations in folders where threads are enabled; for example counts 3
     * (enabled) and 2 (disabled) give 3.
     */
    public int getActualMessagesCount() {
        int count = 0;
        for (MailThreadRepresentation representation : mMailThreadRepresentations) {
            long folderId = representation.getFolderId();
            if (MailBoxFolder.isThreadEnabled(folderId)) {
                count += representation.getMessagesCount();
            }
        }
        return count;
    }

    public long getDeliveryDate() {
        return mDeliveryDate;
    }

    @Nullable
    @Override
    public DateGroupingInfo getGroupingInfo() {
        return mGroupingInfo;
    }

    /**
     * Returns the first representation in that folder in set iteration order, or "" when none
     * matches.
     */
    public String getLastMessageId(long folderId) {
        for (MailThreadRepresentation representation : mMailThreadRepresentations) {
            if (representation.getFolderId() == folderId) {
                return representation.getLastMessageId();
            }
        }
        return "";
    }

    public long getLastModified() {
        return mLastModified;
    }

    public Collection<MailThreadRepresentation> getMailThreadRepresentations() {
        return mMailThreadRepresentations;
    }

    public int getMessagesCount() {
        return mMessagesCount;
    }

    /**
     * Returns a fresh list, so changes to it do not reach this thread.
     */
    @NonNull
    public List<OrderItemImpl> getOrderItems() {
        return new ArrayList<>(mOrderItems);
    }

    @Nullable
    public String getOrderShopUrl() {
        return mOrderShopUrl;
    }

    @Nullable
    public String getOrderUrl() {
        return mOrderUrl;
    }

    public MailPriority getPriority() {
        return mPriority;
    }

    /**
     * Unboxes the folder id, so a folder with a null id throws here.
     */
    public MailThreadRepresentation getRepresentationByFolder(MailBoxFolder folder) {
        return getRepresentationByFolder(folder.getId().longValue());
    }

    public Property getSmartReplyProperty() {
        return mHasSmartReply;
    }

    public long getSnoozeDate() {
        return mSnoozeDate;
    }

    @NonNull
    public String getStatementStatusesMeta() {
        return mStatementStatusesMeta;
    }

    @Override
    public Integer getGeneratedId() {
        return _id;
    }

    @Override
    public String getId() {
        return mId;
    }

    public boolean hasSmartReply() {
        return mHasSmartReply == Property.SET;
    }

    /**
     * Uses the same fields as equals. Primitives are boxed by Objects.hashCode, and children hash
     * through collectionHash so their order has no effect.
     */
    @Override
    public int hashCode() {
        int result = Objects.hashCode(mId);
        result = 31 * result + Objects.hashCode(mLastModified);
        result = 31 * result + Objects.hashCode(accountName);
        result = 31 * result + Objects.hashCode(mPriority);
        result = 31 * result + Objects.hashCode(mMessagesCount);
        result = 31 * result + Objects.hashCode(mSnoozeDate);
        result = 31 * result + Objects.hashCode(mHasSmartReply);
        result = 31 * result + collectionHash(mMailThreadRepresentations);
        result = 31 * result + collectionHash(mOrderItems);
        result = 31 * result + Objects.hashCode(mOrderUrl);
        result = 31 * result + Objects.hashCode(mOrderShopUrl);
        result = 31 * result + Objects.hashCode(mStatementStatusesMeta);
        result = 31 * result + Objects.hashCode(mDeliveryDate);
        return result;
    }

    /**
     * Copying into a HashSet makes a List and a Set with the same elements hash alike; null gives
     * 0.
     */
    private static int collectionHash(Collection<?> collection) {
        return collection == null ? 0 : new HashSet<>(collection).hashCode();
    }

    /**
     * Representations in outlaw folders are skipped entirely; any other one with a flagged count
     * above zero is enough.
     */
    public boolean isFlagged() {
        Collection<MailThreadRepresentation> representations = getMailThreadRepresentations();
        for (MailThreadRepresentation mailThreadRepresentation : representations) {
            if (mailThreadRepresentation.isOutlawFolder()) {
                continue;
            }
            if (mailThreadRepresentation.getFlaggedCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isFlagged, but over pinned counts.
     */
    public boolean isPinned() {
        Collection<MailThreadRepresentation> representations = getMailThreadRepresentations();
        for (MailThreadRepresentation mailThreadRepresentation : representations) {
            if (mailThreadRepresentation.isOutlawFolder()) {
                continue;
            }
            if (mailThreadRepresentation.getPinnedCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restores the same value the field starts with.
     */
    public void resetLastModified() {
        setLastModified(1L);
    }

    @Override
    public void setGeneratedId(Integer generatedId) {
        _id = generatedId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setDeliveryDate(long deliveryDate) {
        mDeliveryDate = deliveryDate;
    }

    @Override
    public void setGroupingInfo(@Nullable DateGroupingInfo groupingInfo) {
        mGroupingInfo = groupingInfo;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    public void setHasSmartReply(Property hasSmartReply) {
        mHasSmartReply = hasSmartReply;
    }

    public void setLastModified(long lastModified) {
        mLastModified = lastModified;
    }

    /**
     * Keeps the given collection itself rather than a copy.
     */
    public void setMailThreadRepresentations(
            Collection<MailThreadRepresentation> mailThreadRepresentations) {
        mMailThreadRepresentations = mailThreadRepresentations;
    }

    public void setMessagesCount(int messagesCount) {
        mMessagesCount = messagesCount;
    }

    public void setOrderItems(@NonNull Collection<OrderItemImpl> orderItems) {
        mOrderItems = orderItems;
    }

    public void setOrderShopUrl(@Nullable String orderShopUrl) {
        mOrderShopUrl = orderShopUrl;
    }

    public void setOrderUrl(@Nullable String orderUrl) {
        mOrderUrl = orderUrl;
    }

    public void setPriority(MailPriority priority) {
        mPriority = priority;
    }

    /**
     * Must be called before writeToParcel with the very instance stored here, since the lookup is
     * by identity. An object that is not found sets -1 and skips nothing.
     */
    public void setSkipOrderItemIndexParcel(OrderItemImpl skipOrderItem) {
        mSkipOrderItemIndexParcel = indexOf(mOrderItems, skipOrderItem);
    }

    public void setSkipReprIndexParcel(MailThreadRepresentation skipRepr) {
        mSkipReprIndexParcel = indexOf(mMailThreadRepresentations, skipRepr);
    }

    public void setSnoozeDate(long snoozeDate) {
        mSnoozeDate = snoozeDate;
    }

    /**
     * Empty meta is ignored rather than stored, so this setter cannot clear the value.
     */
    public void setStatementStatusesMeta(String statementStatusesMeta) {
        if (MailItemUtilKt.isEmptyMeta(statementStatusesMeta)) {
            return;
        }
        mStatementStatusesMeta = statementStatusesMeta;
    }

    @Override
    public String toString() {
        // Shows only the core fields and each representation's identity hash, folder and last
        // message id. Order items, URLs and dates are left out.
        String string = "MailThread{" +
                "_id=" + _id +
                ", mId='" + mId + '\'' +
                ", accountName='" + accountName + '\'' +
                ", mPriority=" + mPriority +
                ", mMessagesCount=" + mMessagesCount +
                ", mSnoozeDate=" + mSnoozeDate;
        StringBuffer buffer = new StringBuffer("{");
        for (MailThreadRepresentation representation : mMailThreadRepresentations) {
            buffer.append("{");
            buffer.append("instance=@");
            buffer.append(System.identityHashCode(representation));
            buffer.append(", folderId=");
            buffer.append(representation.getFolderId());
            buffer.append(", lastMessageId=");
            buffer.append(representation.getLastMessageId());
            buffer.append("}");
        }
        buffer.append("}");
        string = string + ", mMailThreadRepresentations=" + buffer.toString() + '}';
        return string;
    }

    /**
     * Reads in exactly writeToParcel's order; any field added on one side must be added at the
     * same position on the other.
     */
    MailThread(Parcel parcel) {
        _id = parcel.readInt();
        mId = parcel.readString();
        accountName = parcel.readString();
        // The presence byte written by the sender decides whether a priority name follows; without
        // it the name stays null.
        boolean hasPriority = parcel.readByte() == 1;
        if (hasPriority) {
            mPriority = MailPriority.valueOf(parcel.readString());
        }
        mMessagesCount = parcel.readInt();
        mLastModified = parcel.readLong();
        // The skip indices were already applied by the sender to the lists that follow, so they
        // are read and discarded here and this copy keeps -1.
        parcel.readInt();
        parcel.readInt();
        mSnoozeDate = parcel.readLong();
        // Read back as a serialized enum, mirroring writeSerializable.
        mHasSmartReply = (Property) parcel.readSerializable();
        mDeliveryDate = parcel.readLong();
        mOrderUrl = parcel.readString();
        mOrderShopUrl = parcel.readString();
        mStatementStatusesMeta = parcel.readString();
        // Representations come before order items, matching the write order.
        readRepresFromParcel(parcel);
        readOrderItemsFromParcel(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(_id);
        parcel.writeString(mId);
        parcel.writeString(accountName);
        parcel.writeByte((byte) (mPriority == null ? 0 : 1));
        if (mPriority != null) {
            parcel.writeString(mPriority.toString());
        }
        parcel.writeInt(mMessagesCount);
        parcel.writeLong(mLastModified);
        // The skip indices are written here, before the child lists; the child writers reset them
        // only afterwards.
        parcel.writeInt(mSkipReprIndexParcel);
        parcel.writeInt(mSkipOrderItemIndexParcel);
        parcel.writeLong(mSnoozeDate);
        parcel.writeSerializable(mHasSmartReply);
        parcel.writeLong(mDeliveryDate);
        parcel.writeString(mOrderUrl);
        parcel.writeString(mOrderShopUrl);
        parcel.writeString(mStatementStatusesMeta);
        writeRepresToParcel(parcel, flags);
        writeItemsToParcel(parcel, flags);
    }

    /**
     * Replaces any existing collection, then points each child back at this thread, since the
     * children were written without their parent.
     */
    private void readOrderItemsFromParcel(Parcel parcel) {
        mOrderItems = new HashSet<>();
        int size = parcel.readInt();
        for (int i = 0; i < size; ++i) {
            final OrderItemImpl orderItem = parcel.readParcelable(OrderItemImpl.class.getClassLoader());
            orderItem.setMailThread(this);
            mOrderItems.add(orderItem);
        }
    }

    private void readRepresFromParcel(Parcel parcel) {
        mMailThreadRepresentations = new HashSet<>();
        int size = parcel.readInt();
        for (int i = 0; i < size; ++i) {
            final MailThreadRepresentation repr = parcel.readParcelable(MailThreadRepresentation.class.getClassLoader());
            repr.setMailThread(this);
            mMailThreadRepresentations.add(repr);
        }
    }

    /**
     * Removes by position (an int argument to List.remove) from a copy, so the stored collection
     * keeps all its items. The index is reset so only this one write skips an item.
     */
    private void writeItemsToParcel(Parcel parcel, int flags) {
        List<OrderItemImpl> orderItems = new ArrayList<>(mOrderItems);
        if (mSkipOrderItemIndexParcel >= 0) {
            orderItems.remove(mSkipOrderItemIndexParcel);
            mSkipOrderItemIndexParcel = -1;
        }
        parcel.writeInt(orderItems.size());
        for (OrderItemImpl orderItem : orderItems) {
            boolean parcelParent = orderItem.getParcelParent();
            // Each child's parcel-parent flag is switched off only for its own write and then
            // restored to its earlier value.
            orderItem.setParcelParent(false);
            parcel.writeParcelable(orderItem, flags);
            orderItem.setParcelParent(parcelParent);
        }
    }

    private void writeRepresToParcel(Parcel parcel, int flags) {
        // Mirrors writeItemsToParcel, including the one-time skip and its reset.
        List<MailThreadRepresentation> representations = new ArrayList<>(mMailThreadRepresentations);
        if (mSkipReprIndexParcel >= 0) {
            representations.remove(mSkipReprIndexParcel);
            mSkipReprIndexParcel = -1;
        }
        parcel.writeInt(representations.size());
        for (MailThreadRepresentation representation : representations) {
            // Here the setter's return value is kept as the earlier flag and put back after the
            // write.
            boolean parcelParent = representation.setParcelParent(false);
            parcel.writeParcelable(representation, flags);
            representation.setParcelParent(parcelParent);
        }
    }

    /**
     * Reversed: the argument's id is compared to this one's, so sorting puts ids in descending
     * string order ("b" before "a"). A null id throws.
     */
    @Override
    public int compareTo(@NonNull MailThread mailThread) {
        return mailThread.getId().compareTo(getId());
    }

    /**
     * Returns the first match in set iteration order, or null.
     */
    @Nullable
    public MailThreadRepresentation getRepresentationByFolder(long folderId) {
        for (MailThreadRepresentation representation : mMailThreadRepresentations) {
            if (representation.getFolderId() == folderId) {
                return representation;
            }
        }
        return null;
    }

    @Override
    public void mapFrom(Object original, Object receiver) {
        // Both arguments are cast, so anything that is not a MailThread throws ClassCastException.
        mapFrom((MailThread) original, (MailThread) receiver);
    }

    /**
     * Copies the stored fields but not grouping info or skip indices. Representations are shared
     * by reference, while order items become a new list.
     */
    public void mapFrom(MailThread original, MailThread receiver) {
        receiver._id = original.getGeneratedId();
        receiver.mId = original.getId();
        receiver.accountName = original.getAccountName();
        receiver.mPriority = original.getPriority();
        receiver.mMessagesCount = original.getMessagesCount();
        receiver.mLastModified = original.getLastModified();
        receiver.mMailThreadRepresentations = original.getMailThreadRepresentations();
        receiver.mSnoozeDate = original.getSnoozeDate();
        receiver.mHasSmartReply = original.getSmartReplyProperty();
        receiver.mDeliveryDate = original.getDeliveryDate();
        receiver.mOrderUrl = original.getOrderUrl();
        receiver.mOrderShopUrl = original.getOrderShopUrl();
        receiver.mOrderItems = original.getOrderItems();
        receiver.mStatementStatusesMeta = original.getStatementStatusesMeta();
    }
}
