/*
 * ORMLite-mapped row in push_filter_item for one push filter item: item id, account, type, on/off
 * state and title, plus a database-generated _id. Item id, account and type are marked as a unique
 * combination, so one account holds at most one row per item and type. The class also defines the
 * MIME types and base URI that the observers here watch. It can travel through a Parcel and
 * compares by content, not by generated id.
 */
package ru.pelraro.logic.pushfilters;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.data.entities.RawId;
import ru.pelraro.database.DatabaseConfig;

@DatabaseTable(tableName = PushFilterEntity.TABLE_NAME)
public class PushFilterEntity implements BaseColumns, RawId<Long>, PushFilterItem {

    private static final long serialVersionUID = 1555694650847932266L;

    public static final String TABLE_NAME = "push_filter_item";
    public static final String ACCOUNT_INDEX = "push_filter_index";

    public static final String COL_NAME_ITEM_TYPE = "item_type";
    public static final String COL_NAME_STATE = "state";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_TITLE = "title";

    /**
     * MIME types built from DatabaseConfig.getAuthority() and the table name. The observers here watch these
     * exact strings.
     */
    public static final String CONTENT_TYPE = 
            "vnd.android.cursor.dir/vnd." + DatabaseConfig.getAuthority() + "." + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = 
            "vnd.android.cursor.item/vnd." + DatabaseConfig.getAuthority() + "." + TABLE_NAME;
    /**
     * Holds only the authority, with no table path segment.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.getAuthority());

    /**
     * The item id is stored in a column literally named "id", separate from the generated _id key.
     * getId and setId work on _id, not on this field.
     */
    @DatabaseField(columnName = "id", uniqueCombo = true)
    private long mItemId;

    @DatabaseField(columnName = COL_NAME_ACCOUNT, indexName = ACCOUNT_INDEX, uniqueCombo = true)
    private String mAccountName;

    @DatabaseField(columnName = COL_NAME_ITEM_TYPE, uniqueCombo = true)
    private Type mType;

    @DatabaseField(columnName = COL_NAME_STATE)
    private boolean mState;

    @DatabaseField(columnName = COL_NAME_TITLE)
    private String mFilterTitle;

    /**
     * Stays 0 for objects built in code until setGeneratedId or setId stores the database id.
     */
    @DatabaseField(columnName = _ID, generatedId = true)
    private long _id;

    /**
     * Copies every field except _id, so the copy starts out unsaved with _id 0.
     */
    public PushFilterEntity(PushFilterEntity filter) {
        this(filter.mItemId, filter.mType, filter.mAccountName, filter.mState, filter.mFilterTitle);
    }

    /**
     * ORMLite needs this no-argument constructor. It gives item -1, type SERVICE, a null account,
     * state true and a null title.
     */
    public PushFilterEntity() {
        this(-1, Type.SERVICE);
    }

    /**
     * Items built without an explicit state start enabled.
     */
    public PushFilterEntity(long itemId, Type type) {
        this(itemId, type, null, true);
    }

    public PushFilterEntity(long itemId, Type type, String accountName, String title) {
        this(itemId, type, accountName, true, title);
    }

    public PushFilterEntity(long itemId, Type type, String accountName, boolean state) {
        this(itemId, type, accountName, state, null);
    }

    public PushFilterEntity(long itemId, Type type, String accountName, boolean state, String title) {
        mItemId = itemId;
        mType = type;
        mAccountName = accountName;
        mState = state;
        mFilterTitle = title;
    }
    
    @Override
    public Long getGeneratedId() {
        return _id;
    }

    @Override
    public void setGeneratedId(Long id) {
        _id = id;
    }

    @Override
    public String getAccount() {
        return mAccountName;
    }

    @Override
    public Type getFilterType() {
        return mType;
    }

    @Override
    public Long getItemId() {
        return mItemId;
    }

    @Override
    public boolean getState() {
        return mState;
    }

    @Override
    public String getTitle() {
        return mFilterTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike the copy constructor, the parcel carries _id, so a parcel round trip keeps the
        // database identity.
        dest.writeLong(this._id);
        dest.writeLong(this.mItemId);
        dest.writeString(this.mAccountName);
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
        dest.writeByte(this.mState ? (byte) 1 : (byte) 0);
        dest.writeString(this.mFilterTitle);
    }

    protected PushFilterEntity(Parcel in) {
        this._id = in.readLong();
        this.mItemId = in.readLong();
        this.mAccountName = in.readString();
        int tmpMType = in.readInt();
        // -1 stands for a null type, matching the write side.
        this.mType = tmpMType == -1 ? null : Type.values()[tmpMType];
        this.mState = in.readByte() != 0;
        this.mFilterTitle = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PushFilterEntity that = (PushFilterEntity) o;

        // The generated _id is not compared, so a row loaded from the database equals an unsaved
        // object with the same content.
        if (mItemId != that.mItemId) return false;
        if (mState != that.mState) return false;
        if (mAccountName != null ? !mAccountName.equals(that.mAccountName) : that.mAccountName != null)
            return false;
        if (mType != that.mType) return false;
        return mFilterTitle != null ? mFilterTitle.equals(that.mFilterTitle) : that.mFilterTitle == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals uses; the item id is folded with XOR of its high
        // and low halves.
        int result = (int) (mItemId ^ (mItemId >>> 32));
        result = 31 * result + (mAccountName != null ? mAccountName.hashCode() : 0);
        result = 31 * result + (mType != null ? mType.hashCode() : 0);
        result = 31 * result + (mState ? 1 : 0);
        result = 31 * result + (mFilterTitle != null ? mFilterTitle.hashCode() : 0);
        return result;
    }

    /**
     * Example: an item with id 42 saved as row 7 gives getId() == 7 and getItemId() == 42.
     */
    @Override
    public void setId(Long id) {
        setGeneratedId(id);
    }

    @Override
    public Long getId() {
        return getGeneratedId();
    }


    @Override
    public String toString() {
        return "filter [ " + "id = " + _id + ", " +
                "itemId = " + mItemId + ", " +
                "account = " + mAccountName + ", " +
                "filterType = " + mType + ", " +
                "state = " + mState + ", " +
                "title = " + mFilterTitle + "]";
    }

    public static final Creator<PushFilterEntity> CREATOR = new Creator<PushFilterEntity>() {
        @Override
        public PushFilterEntity createFromParcel(Parcel source) {
            return new PushFilterEntity(source);
        }

        @Override
        public PushFilterEntity[] newArray(int size) {
            return new PushFilterEntity[size];
        }
    };

    /**
     * The state takes part in equals and hashCode, so changing it moves the object's hash while it
     * sits in a hash-based collection.
     */
    public void setState(boolean state) {
        mState = state;
    }
}
