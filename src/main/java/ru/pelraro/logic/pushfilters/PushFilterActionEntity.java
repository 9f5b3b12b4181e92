/*
 * ORMLite-mapped row in table filter_action that records one action on a push filter item: the
 * item id, the action type and the item's state before the action. The database generates _id;
 * objects built in code carry -1 until setGeneratedId stores the real value. The record moves
 * through a Parcel field by field and is also Serializable. equals and hashCode ignore the id, so
 * an unsaved record and a saved one with the same item, type and previous state compare equal.
 */
package ru.pelraro.logic.pushfilters;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.entities.RawId;

@DatabaseTable(tableName = PushFilterActionEntity.TABLE_NAME)
public class PushFilterActionEntity implements BaseColumns, RawId<Long>, PushFilterAction, Parcelable, Serializable {

    private static final long serialVersionUID = 2084797404482491723L;

    public static final String TABLE_NAME = "filter_action";

    public static final String COL_NAME_ITEM_ID = "item_id";
    public static final String COL_NAME_ACTION_TYPE = "action_type";
    public static final String COL_NAME_PREVIOUS_STATE = "previous_state";

    /**
     * Name of the index on the item_id column, which speeds up finding the actions for an item.
     */
    public static final String ID_INDEX = "push_filter_action_index";

    @DatabaseField(columnName = _ID, generatedId = true, uniqueCombo = true)
    private long mId;

    @DatabaseField(columnName = COL_NAME_ITEM_ID, indexName = ID_INDEX)
    private long mItemId;

    /**
     * Action type column; only Type.ITEM_CLICK is named in the code shown here.
     */
    @DatabaseField(columnName = COL_NAME_ACTION_TYPE)
    private Type mType;

    /**
     * The item's state before this action.
     */
    @DatabaseField(columnName = COL_NAME_PREVIOUS_STATE)
    private boolean mPreviousState;

    /**
     * ORMLite needs this no-argument constructor to build rows. The placeholders are id -1, item
     * -1, ITEM_CLICK and false.
     */
    public PushFilterActionEntity() {
        this(-1, -1L, Type.ITEM_CLICK, false);
    }

    /**
     * For a new action, the id stays -1 until the database assigns one.
     */
    public PushFilterActionEntity(long itemId, Type type, boolean previousState) {
        this(-1, itemId, type, previousState);
    }

    public PushFilterActionEntity(long id, long itemId, Type type, boolean previousState) {
        mId = id;
        mItemId = itemId;
        mType = type;
        mPreviousState = previousState;
    }

    @Override
    public long getItemId() {
        return mItemId;
    }

    @Override
    public Type getType() {
        return mType;
    }

    @Override
    public boolean getPreviousState() {
        return mPreviousState;
    }

    @Override
    public Long getGeneratedId() {
        return mId;
    }

    @Override
    public void setGeneratedId(Long id) {
        this.mId = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mId);
        dest.writeLong(this.mItemId);
        // A null type is written as -1 and read back as null; otherwise the ordinal is written.
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
        // The boolean is written as a byte, 1 or 0, and read back as nonzero.
        dest.writeByte(this.mPreviousState ? (byte) 1 : (byte) 0);
    }

    protected PushFilterActionEntity(Parcel in) {
        // Fields are read in the same order writeToParcel writes them.
        this.mId = in.readLong();
        this.mItemId = in.readLong();
        int tmpType = in.readInt();
        this.mType = tmpType == -1 ? null : Type.values()[tmpType];
        this.mPreviousState = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PushFilterActionEntity that = (PushFilterActionEntity) o;

        if (mItemId != that.mItemId) return false;
        if (mPreviousState != that.mPreviousState) return false;
        return mType == that.mType;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit item id into an int by XOR of its halves; for example, item id
        // (1L<<32)|5 gives 5^1=4.
        int result = (int) (mItemId ^ (mItemId >>> 32));
        result = 31 * result + (mType != null ? mType.hashCode() : 0);
        result = 31 * result + (mPreviousState ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Unlike equals, the text includes the generated id, which helps tell saved rows apart.
        return "filterAction [ " + "id = " + mId + ", " +
                "itemId = " + mItemId + ", " +
                "actionType = " + mType + ", " +
                "previousState = " + mPreviousState + "]";
    }

    public static final Creator<PushFilterActionEntity> CREATOR = new Creator<PushFilterActionEntity>() {
        @Override
        public PushFilterActionEntity createFromParcel(Parcel source) {
            return new PushFilterActionEntity(source);
        }

        @Override
        public PushFilterActionEntity[] newArray(int size) {
            return new PushFilterActionEntity[size];
        }
    };
}
