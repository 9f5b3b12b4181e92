/*
 * Models one downloadable part of a received mail as an ORMLite row that can also be passed
 * between Android components as a Parcel. Sizes, links, thumbnail flags and scan state are exposed
 * through the AttachInformation, PrefetchableAttach and AttachStatus views. The generated row id
 * is reached through RawId, and the server part id through Identifier. writeToParcel writes the
 * fields in a fixed order that the Parcel constructor reads back, and may append the owning
 * MailMessageContent depending on the one-shot mParcelParent flag. Equality compares download
 * link, account, part id and content id, and hashing is built so that equal objects always hash
 * alike.
 */
package ru.pelraro.data.entities;

import ru.pelraro.logic.content.AttachStatus;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.Objects;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.PrefetchableAttach;
import ru.pelraro.logic.content.UploadType;

/**
 * A file attached to a received mail, one row of mails_attachments (columns as the migrations
 * leave them). The server id of the attach (its part id) is kept in the "_id" column; "id" is the
 * row id. Inline attaches carry the content id their HTML body refers to.
 */
@DatabaseTable(tableName = Attach.TABLE_NAME)
public class Attach implements AttachInformation, PrefetchableAttach, Parcelable, RawId<Integer>,
        Identifier<String>, AttachStatus {

    private static final long serialVersionUID = -3168214417839011722L;

    public static final String TABLE_NAME = "mails_attachments";
    /**
     * Holds the part id, not the generated key; getIdColumn names "id" as the key column instead.
     */
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_MESSAGE_CONTENT = "mMessageContent_id";

    /**
     * Parceled by ordinal, so writer and reader must agree on the order of these constants.
     */
    public enum Disposition {
        ATTACHMENT,
        INLINE
    }

    /**
     * Generated key; stays 0 until the row is created or setGeneratedId gives it a value.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int mRowId;

    @DatabaseField(columnName = "times_downloaded")
    private int mTimesDownloaded;

    @DatabaseField(columnName = "times_requested")
    private int mTimesRequested;

    @DatabaseField(columnName = "account")
    private String mAccountName;

    @DatabaseField(columnName = COL_NAME_ID)
    private String mPartId;

    @DatabaseField(columnName = "name")
    private String mName;

    @DatabaseField(columnName = "content_type")
    private String mContentType;

    /**
     * The original body length: the size that getFileSizeInBytes, isEmpty and
     * calcTotalAttachesSize all use.
     */
    @DatabaseField(columnName = "original_body_len")
    private long mBodyLength;

    /**
     * Kept apart from mBodyLength; only getContentLength reports it.
     */
    @DatabaseField(columnName = "content_length")
    private long mContentLength;

    @DatabaseField(columnName = "download_link")
    private String mDownloadLink;

    @DatabaseField(columnName = "show_thumbnail")
    private boolean mShowThumbnail;

    @DatabaseField(columnName = "cid")
    private String mCid;

    @DatabaseField(columnName = "disposition")
    private Disposition mDisposition = Disposition.ATTACHMENT;

    @DatabaseField(columnName = "thumbnail_html")
    private String mThumbnailHtml;

    @DatabaseField(columnName = "path_to_prefetch")
    private String mPrefetchPath;

    /**
     * A new object starts marked unsafe until setUnsafe changes it or a loaded row says otherwise.
     */
    @DatabaseField(columnName = "is_unsafe")
    private boolean mUnsafe = true;

    /**
     * Stored by ordinal (ENUM_INTEGER), so reordering the ScanStatus constants changes the meaning
     * of rows already saved.
     */
    @DatabaseField(columnName = "scan_status", dataType = DataType.ENUM_INTEGER)
    private ScanStatus mScanStatus = ScanStatus.NOT_YET;

    @DatabaseField(columnName = COL_NAME_MESSAGE_CONTENT, foreign = true)
    private MailMessageContent mMessageContent;

    /**
     * Not a database field, so it survives a parcel but not a save and reload.
     */
    private String mFileId;

    /**
     * When set, writeToParcel also writes the owning content; MailMessageContent clears it while
     * it parcels its own attaches, since it relinks them itself.
     */
    private transient boolean mParcelParent = true;

    public Attach() {
    }

    /**
     * An inline attach known only by its part id and content id, as an outgoing mail refers to it.
     */
    public Attach(String partId, String cid) {
        // All other fields keep their defaults: row id 0, marked unsafe, scan status NOT_YET.
        mPartId = partId;
        mCid = cid;
        mDisposition = Disposition.INLINE;
    }

    protected Attach(Parcel in) {
        mRowId = in.readInt();
        mTimesDownloaded = in.readInt();
        mTimesRequested = in.readInt();
        mAccountName = in.readString();
        mPartId = in.readString();
        mName = in.readString();
        mContentType = in.readString();
        mBodyLength = in.readLong();
        mContentLength = in.readLong();
        mDownloadLink = in.readString();
        mShowThumbnail = in.readByte() != 0;
        mCid = in.readString();
        // -1 marks a null disposition, as writeToParcel writes it; any other value indexes the
        // constants by ordinal.
        int disposition = in.readInt();
        mDisposition = disposition >= 0 ? Disposition.values()[disposition] : null;
        mThumbnailHtml = in.readString();
        mPrefetchPath = in.readString();
        mUnsafe = in.readByte() != 0;
        int scan = in.readInt();
        mScanStatus = scan >= 0 ? ScanStatus.values()[scan] : null;
        mFileId = in.readString();
        // The flag byte says whether writeToParcel included the owning content; without it
        // mMessageContent stays null.
        if (in.readByte() != 0) {
            mMessageContent = in.readParcelable(MailMessageContent.class.getClassLoader());
        }
    }

    /**
     * Sum of the attaches' sizes in bytes; 0 for an empty collection.
     */
    public static long calcTotalAttachesSize(Collection<? extends AttachInformation> attaches) {
        // Example: attaches of 1024 and 2048 bytes give 3072.
        long total = 0L;
        for (AttachInformation attach : attaches) {
            total += attach.getFileSizeInBytes();
        }
        return total;
    }

    @Override
    public Integer getGeneratedId() {
        return mRowId;
    }

    @Override
    public void setGeneratedId(Integer id) {
        // A null id becomes 0, the int field's unset value.
        mRowId = id == null ? 0 : id;
    }

    @Override
    public String getId() {
        // The Identifier id is the part id, not the row id that getGeneratedId returns.
        return mPartId;
    }

    @Override
    public void setId(String id) {
        mPartId = id;
    }

    public String getPartId() {
        return mPartId;
    }

    public void setPartId(String partId) {
        mPartId = partId;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public void setAttachName(String name) {
        mName = name;
    }

    public void setAttachBodyLength(long length) {
        mBodyLength = length;
    }

    public void setAttachContentType(String contentType) {
        mContentType = contentType;
    }

    public void setContentLength(long contentLength) {
        mContentLength = contentLength;
    }

    public String getDownloadLink() {
        return mDownloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        mDownloadLink = downloadLink;
    }

    public String getCid() {
        return mCid;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    public Disposition getDisposition() {
        return mDisposition;
    }

    public void setDisposition(Disposition disposition) {
        mDisposition = disposition;
    }

    public String getThumbnailHtml() {
        return mThumbnailHtml;
    }

    public void setThumbnailHtml(String thumbnailHtml) {
        mThumbnailHtml = thumbnailHtml;
    }

    public String getPrefetchPath() {
        return mPrefetchPath;
    }

    @Override
    public void setPrefetchPath(String prefetchPath) {
        mPrefetchPath = prefetchPath;
    }

    /**
     * The local copy of the attach, once prefetched.
     */
    public String getFilePath() {
        // Reads the same field as getPrefetchPath.
        return mPrefetchPath;
    }

    public String getFileId() {
        return mFileId;
    }

    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    public boolean needShowThumbnail() {
        return mShowThumbnail;
    }

    public void setShowThumbnail(boolean showThumbnail) {
        mShowThumbnail = showThumbnail;
    }

    public MailMessageContent getMessageContent() {
        return mMessageContent;
    }

    public void setMessageContent(MailMessageContent messageContent) {
        mMessageContent = messageContent;
    }

    public void setParcelParent(boolean parcelParent) {
        mParcelParent = parcelParent;
    }

    public void setUnsafe(boolean unsafe) {
        mUnsafe = unsafe;
    }

    public void setScanStatus(ScanStatus scanStatus) {
        mScanStatus = scanStatus;
    }

    @Override
    public long getContentLength() {
        return mContentLength;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    @Override
    public long getFileSizeInBytes() {
        return mBodyLength;
    }

    @Override
    public String getFullName() {
        return mName;
    }

    @Override
    public UploadType getUploadType() {
        return UploadType.DEFAULT;
    }

    @Override
    public ScanStatus getScanStatus() {
        return mScanStatus;
    }

    @Override
    public String getUri() {
        return mDownloadLink;
    }

    @Override
    public boolean hasThumbnail() {
        return mShowThumbnail;
    }

    @Override
    public boolean isEmpty() {
        // Uses the original body length, so an attach with a content length but a body length of 0
        // counts as empty.
        return getFileSizeInBytes() == 0;
    }

    @Override
    public boolean isUnsafe() {
        return mUnsafe;
    }

    /**
     * The row may still change while the content is reloaded from the server.
     */
    @Override
    public boolean isUnstableData() {
        // True for a null or empty link.
        return TextUtils.isEmpty(mDownloadLink);
    }

    /**
     * Drops the link to the owning content, which is not needed once the attach is handed on alone.
     */
    @Override
    public void trimForSerialization() {
        mMessageContent = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order of the Parcel constructor field for field; a
        // new field has to go in at the same place in both.
        dest.writeInt(mRowId);
        dest.writeInt(mTimesDownloaded);
        dest.writeInt(mTimesRequested);
        dest.writeString(mAccountName);
        dest.writeString(mPartId);
        dest.writeString(mName);
        dest.writeString(mContentType);
        dest.writeLong(mBodyLength);
        dest.writeLong(mContentLength);
        dest.writeString(mDownloadLink);
        dest.writeByte((byte) (mShowThumbnail ? 1 : 0));
        dest.writeString(mCid);
        dest.writeInt(mDisposition != null ? mDisposition.ordinal() : -1);
        dest.writeString(mThumbnailHtml);
        dest.writeString(mPrefetchPath);
        dest.writeByte((byte) (mUnsafe ? 1 : 0));
        dest.writeInt(mScanStatus != null ? mScanStatus.ordinal() : -1);
        dest.writeString(mFileId);
        // The content is written only when the flag is set and there is content; the byte before
        // it tells the reader which case holds.
        boolean withParent = mParcelParent && mMessageContent != null;
        dest.writeByte((byte) (withParent ? 1 : 0));
        if (withParent) {
            dest.writeParcelable(mMessageContent, flags);
        }
        // The flag is set back after every write, so a cleared flag covers exactly one write and
        // later writes include the content again.
        mParcelParent = true;
    }

    public static final Creator<Attach> CREATOR = new Creator<Attach>() {
        @Override
        public Attach createFromParcel(Parcel source) {
            return new Attach(source);
        }

        @Override
        public Attach[] newArray(int size) {
            return new Attach[size];
        }
    };

    /**
     * Same key as the prefetch file names use: the download link, else account and part id.
     */
    @Override
    public int hashCode() {
        // Equal attaches share the link, and if both links are null they also share account and
        // part id, so this agrees with equals. Concatenation turns a null account or part id into
        // the text "null", so nulls never make it fail. Changing these fields changes the hash of
        // an object already held in a hash set.
        if (mDownloadLink != null) {
            return mDownloadLink.hashCode();
        }
        return (mAccountName + mPartId).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Attach)) {
            return false;
        }
        Attach other = (Attach) o;
        // The content id also takes part, so two attaches that differ only in cid are unequal
        // although they hash alike.
        return Objects.equals(mDownloadLink, other.mDownloadLink)
                && Objects.equals(mAccountName, other.mAccountName)
                && Objects.equals(mPartId, other.mPartId)
                && Objects.equals(mCid, other.mCid);
    }

    @Override
    public String toString() {
        return "Attach{id=" + mRowId + ", partId='" + mPartId + "', name='" + mName
                + "', contentType='" + mContentType + "', size=" + mBodyLength
                + ", disposition=" + mDisposition + '}';
    }

    @Override
    public String getIdColumn() {
        // The generated row id column, since "_id" holds the part id in this table.
        return "id";
    }

    @Override
    public int getTimesDownloaded() {
        return mTimesDownloaded;
    }

    @Override
    public int getTimesRequested() {
        return mTimesRequested;
    }
}
