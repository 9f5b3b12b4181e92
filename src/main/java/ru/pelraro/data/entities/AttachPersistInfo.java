/*
 * Saves one attachment of an outgoing mail as a row tied to its send parameters, and turns that
 * row back into an editor entry. The entry constructor takes every field it needs from a
 * MailAttacheEntry. createEntry goes the other way through the saved source type, which picks the
 * entry class. Each row joins its SendMessagePersistParamsImpl through send_params_id, and ORMLite
 * loads that parent whenever the row is read. copy, equals and hashCode cover the row's own
 * fields, not the parent.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.logic.content.MailAttacheEntry;

/**
 * One attachment of an outgoing mail as saved with its send parameters (attach_persist_info). The
 * category tells which list of the attachments editor the entry belongs to, so that the editor can
 * be rebuilt from the saved rows; the source type tells which entry class to rebuild.
 */
@DatabaseTable(tableName = AttachPersistInfo.TABLE_NAME)
public class AttachPersistInfo implements Identifier<Long>, Serializable, Copyable<AttachPersistInfo> {

    private static final long serialVersionUID = 4761139628806420413L;

    public static final String TABLE_NAME = "attach_persist_info";
    /**
     * Name of the foreign key column; the field annotation below uses it as well.
     */
    public static final String SEND_PARAMS_ID = "send_params_id";

    public enum Category {
        /** The attachments the editor started with (those of the mail being edited or forwarded). */
        INITIAL,
        /** Added by the user and sent as ordinary attachments. */
        ADDED,
        /** Added by the user and to be uploaded to the cloud instead of attached. */
        UPLOAD_TO_CLOUD,
        /** Removed by the user from the initial ones. */
        REMOVED,
        /** Inline pictures of the body. */
        INLINE,
        /** Already stored on the server with the draft. */
        EXISTING_ON_SERVER
    }

    /**
     * Local row id: 0 until ORMLite assigns one, and setId maps null to 0.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;

    /**
     * foreignAutoRefresh makes ORMLite fetch the whole params row when it reads this row, instead
     * of leaving only the params id set.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = SEND_PARAMS_ID)
    private SendMessagePersistParamsImpl mSendMessagePersistParams;

    @DatabaseField(columnName = "category")
    private Category mCategory;

    /**
     * createEntry calls into this value, so it must be set on any row that will be turned back
     * into an entry.
     */
    @DatabaseField(columnName = "source_type")
    private MailAttacheEntry.SourceType mSourceType;

    @DatabaseField(columnName = "type")
    private String mType;

    @DatabaseField(columnName = "cid")
    private String mCid;

    @DatabaseField(columnName = "file_id")
    private String mFileId;

    @DatabaseField(columnName = "part_id")
    private String mPartId;

    @DatabaseField(columnName = "file_path")
    private String mFilePath;

    @DatabaseField(columnName = "full_name")
    private String mFullName;

    @DatabaseField(columnName = "uri")
    private String mUri;

    @DatabaseField(columnName = "size")
    private long mSize;

    @DatabaseField(columnName = "scaled_size")
    private long mScaledSize;

    /**
     * Starts at 1 until the entry constructor, or ORMLite reading the column, sets another value.
     */
    @DatabaseField(columnName = "scale_factor")
    private int mScaleFactor = 1;

    @DatabaseField(columnName = "has_thumbnail")
    private boolean mHasThumbnail;

    @DatabaseField(columnName = "is_local")
    private boolean mIsLocal;

    public AttachPersistInfo() {
    }

    /**
     * Copies the entry's fields one by one, with the entry's display name going into full_name.
     * The row id stays 0, so saving the row inserts a new one.
     */
    public AttachPersistInfo(MailAttacheEntry entry, Category category, SendMessagePersistParamsImpl params) {
        mSendMessagePersistParams = params;
        mCategory = category;
        mSourceType = entry.getSourceType();
        mType = entry.getType();
        mCid = entry.getCid();
        mFileId = entry.getFileId();
        mPartId = entry.getPartId();
        mFilePath = entry.getFilePath();
        mFullName = entry.getDisplayName();
        mUri = entry.getUri();
        mSize = entry.getSize();
        mScaledSize = entry.getScaledSize();
        mScaleFactor = entry.getScaleFactor();
        mHasThumbnail = entry.hasThumbnail();
        mIsLocal = entry.isLocal();
    }

    /**
     * The editor entry this row was saved from.
     */
    public MailAttacheEntry createEntry() {
        // Hands this row to its source type, which builds the entry class that matches it.
        return mSourceType.createEntry(this);
    }

    @Override
    public Long getId() {
        return _id;
    }

    @Override
    public void setId(Long id) {
        _id = id == null ? 0 : id;
    }

    public SendMessagePersistParamsImpl getSendMessagePersistParams() {
        return mSendMessagePersistParams;
    }

    public void setSendMessagePersistParams(SendMessagePersistParamsImpl params) {
        mSendMessagePersistParams = params;
    }

    public Category getCategory() {
        return mCategory;
    }

    public MailAttacheEntry.SourceType getSourceType() {
        return mSourceType;
    }

    public String getType() {
        return mType;
    }

    public String getCid() {
        return mCid;
    }

    public String getFileId() {
        return mFileId;
    }

    public String getPartId() {
        return mPartId;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getUri() {
        return mUri;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

    public long getSize() {
        return mSize;
    }

    public long getScaledSize() {
        return mScaledSize;
    }

    public void setScaledSize(long scaledSize) {
        mScaledSize = scaledSize;
    }

    public int getScaleFactor() {
        return mScaleFactor;
    }

    public void setScaleFactor(int scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public boolean hasThumbnail() {
        return mHasThumbnail;
    }

    public boolean isLocal() {
        return mIsLocal;
    }

    @Override
    public AttachPersistInfo copy() {
        // Everything except the send params link is carried over, so the copy's
        // getSendMessagePersistParams returns null until setSendMessagePersistParams is called.
        AttachPersistInfo copy = new AttachPersistInfo();
        copy._id = _id;
        copy.mCategory = mCategory;
        copy.mSourceType = mSourceType;
        copy.mType = mType;
        copy.mCid = mCid;
        copy.mFileId = mFileId;
        copy.mPartId = mPartId;
        copy.mFilePath = mFilePath;
        copy.mFullName = mFullName;
        copy.mUri = mUri;
        copy.mSize = mSize;
        copy.mScaledSize = mScaledSize;
        copy.mScaleFactor = mScaleFactor;
        copy.mHasThumbnail = mHasThumbnail;
        copy.mIsLocal = mIsLocal;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass, not instanceof, so an instance of a subclass never equals a plain one.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AttachPersistInfo that = (AttachPersistInfo) o;
        // Only id, size, category, source type, path and URI count; name, cid, file and part ids,
        // and the scale data do not. Two unsaved rows (id 0) for the same file, in the same list
        // and with the same size, are equal.
        return _id == that._id
                && mSize == that.mSize
                && mCategory == that.mCategory
                && mSourceType == that.mSourceType
                && Objects.equals(mFilePath, that.mFilePath)
                && Objects.equals(mUri, that.mUri);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares.
        return Objects.hash(_id, mCategory, mSourceType, mFilePath, mUri, mSize);
    }

    @Override
    public String toString() {
        return "AttachPersistInfo{id=" + _id + ", category=" + mCategory + ", sourceType=" + mSourceType
                + ", name='" + mFullName + "', size=" + mSize + '}';
    }
}
