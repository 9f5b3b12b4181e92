/*
 * Maps one row of the push_filter_group table through ORMLite: a filter type and an on/off state,
 * with the id generated by the database. The item_type column is unique, so the table holds at
 * most one row per filter type. Equality and hashing use only type and state, never the id. The
 * parcel constructor and writeToParcel share one field order (long id, int ordinal or -1, byte
 * state), and any change must be made in both.
 */
package ru.pelraro.logic.pushfilters;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.entities.RawId;
import ru.pelraro.database.DatabaseConfig;

@DatabaseTable(tableName = PushGroupFilterEntity.TABLE_NAME)
public class PushGroupFilterEntity implements BaseColumns, RawId<Long>, PushFilter, Serializable {

    private static final long serialVersionUID = -7301280405338696448L;
    public static final String TABLE_NAME = "push_filter_group";

    public static final String COL_NAME_ITEM_TYPE = "item_type";
    public static final String COL_NAME_STATE = "state";

    /**
     * Constructors other than the parcel one set this to -1; with generatedId the database assigns
     * the value when the row is inserted.
     */
    @DatabaseField(columnName = _ID, generatedId = true)
    private long mId;

    /**
     * unique = true makes the database reject a second row with the same type.
     */
    @DatabaseField(columnName = COL_NAME_ITEM_TYPE, unique = true)
    private Type mItemType;

    @DatabaseField(columnName = COL_NAME_STATE)
    private boolean mState;

    @SuppressWarnings("unused")
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + DatabaseConfig.getAuthority() + ".push_filter_group";

    @SuppressWarnings("unused")
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
            + DatabaseConfig.getAuthority() + ".push_filter_group";

    /**
     * Points at the authority root only, with no table path, unlike the two MIME types above that
     * end in the table name.
     */
    @SuppressWarnings("unused")
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.getAuthority());

    @SuppressWarnings("WeakerAccess")
    public PushGroupFilterEntity() {
        // No-argument constructor for ORMLite's reflective creation; gives id -1, FOLDER and state
        // false until the columns are filled in.
        this(-1, Type.FOLDER, false);
    }

    public PushGroupFilterEntity(Type type, boolean state) {
        this(-1, type, state);
    }

    public PushGroupFilterEntity(long id, @Nullable Type type, boolean state) {
        mId = id;
        mItemType = type;
        mState = state;
    }

    @Override
    public Long getGeneratedId() {
        return mId;
    }

    @Override
    public Long getId() {
        return getGeneratedId();
    }

    @Override
    public void setGeneratedId(Long generatedId) {
        // The Long is unboxed into a primitive field, so passing null throws NullPointerException.
        mId = generatedId;
    }

    @Override
    public void setId(Long generatedId) {
        setGeneratedId(generatedId);
    }

    @Override
    public Type getFilterType() {
        return mItemType;
    }

    @Nullable
    @Override
    public String getTitle() {
        // Group filters carry no title; this always returns null.
        return null;
    }


    @Override
    public boolean getState() {
        return mState;
    }

    /**
     * The id is left out, so an unsaved copy with id -1 equals a stored row with the same type and
     * state.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PushGroupFilterEntity that = (PushGroupFilterEntity) o;

        if (mState != that.mState) {
            return false;
        }
        return mItemType == that.mItemType;
    }

    @Override
    public int hashCode() {
        // A null type hashes as 0, matching the == comparison in equals, which treats two null
        // types as equal.
        int result = mItemType != null ? mItemType.hashCode() : 0;
        result = 31 * result + (mState ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "filterGroup [ " +
                "id = " + mId +
                ", itemType = " + mItemType +
                ", state = " + mState +
                "]";
    }

    protected PushGroupFilterEntity(Parcel in) {
        mId = in.readLong();
        int tmpMItemType = in.readInt();
        // -1 restores null; any other value indexes Type.values(), so reordering the enum
        // constants changes what parceled data decodes to.
        mItemType = tmpMItemType == -1 ? null : Type.values()[tmpMItemType];
        mState = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        // Stores the ordinal, not the name: a FOLDER type is written as FOLDER.ordinal(), and null
        // as -1.
        dest.writeInt(mItemType == null ? -1 : mItemType.ordinal());
        dest.writeByte(mState ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<PushGroupFilterEntity> CREATOR = new Parcelable.Creator<PushGroupFilterEntity>() {
        @Override
        public PushGroupFilterEntity createFromParcel(Parcel in) {
            return new PushGroupFilterEntity(in);
        }

        @Override
        public PushGroupFilterEntity[] newArray(int size) {
            return new PushGroupFilterEntity[size];
        }
    };
}
