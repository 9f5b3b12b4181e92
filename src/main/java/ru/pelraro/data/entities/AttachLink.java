/*
 * Models a mail's file held in file storage and reached by a download link, as an ORMLite row that
 * can also be passed as a Parcel. Besides name, type and one size, each row keeps the due date,
 * file id and an optional static preview file. A non-empty static file turns on the thumbnail and
 * gives its URL. updateAttachLink refreshes the server-side fields of an existing row in place.
 * writeToParcel and the Parcel constructor share one field order, including the counters, and the
 * owning MailMessageContent is appended only while the one-shot mParcelParent flag is set.
 */
package ru.pelraro.data.entities;

import ru.pelraro.logic.content.AttachStatus;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.PrefetchableAttach;
import ru.pelraro.logic.content.UploadType;

/**
 * A file that a mail carries as a download link to file storage (one row of mais_attachlinks).
 * The link group shares one due date, after which the file is gone. The static file, when the
 * server gives one, is a preview picture of the file.
 */
@DatabaseTable(tableName = AttachLink.TABLE_NAME)
public class AttachLink implements AttachInformation, PrefetchableAttach, Parcelable, RawId<Integer>, AttachStatus {

    private static final long serialVersionUID = 2385416097716427720L;

    public static final String TABLE_NAME = "mais_attachlinks";

    /**
     * Generated key in the "_id" column, the one getIdColumn names and getId returns.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private int mRowId;

    @DatabaseField(columnName = "times_downloaded")
    private int mTimesDownloaded;

    @DatabaseField(columnName = "times_requested")
    private int mTimesRequested;

    @DatabaseField(columnName = "name")
    private String mName;

    @DatabaseField(columnName = "content_type")
    private String mContentType;

    /**
     * One size serves getContentLength, getFileSizeInBytes and isEmpty alike.
     */
    @DatabaseField(columnName = "size")
    private long mSize;

    @DatabaseField(columnName = "download_link")
    private String mDownloadLink;

    /**
     * Kept as the server's text; nothing here parses it.
     */
    @DatabaseField(columnName = "duedate")
    private String mDueDate;

    @DatabaseField(columnName = "file_id")
    private String mFileId;

    /**
     * A non-empty value turns on the thumbnail and serves as its URL.
     */
    @DatabaseField(columnName = "static_file")
    private String mStaticFile;

    @DatabaseField(columnName = "path_to_prefetch")
    private String mPrefetchPath;

    @DatabaseField(columnName = "is_unsafe")
    private boolean mUnsafe = true;

    /**
     * Stored by ordinal, so the order of the ScanStatus constants is part of the saved data.
     */
    @DatabaseField(columnName = "scan_status", dataType = DataType.ENUM_INTEGER)
    private ScanStatus mScanStatus = ScanStatus.NOT_YET;

    @DatabaseField(columnName = "messageContent_id", foreign = true)
    private MailMessageContent messageContent;

    /**
     * Not stored; tells writeToParcel whether to include the content, and is set back to true
     * after each write.
     */
    private transient boolean mParcelParent = true;

    public AttachLink() {
    }

    protected AttachLink(Parcel in) {
        // Read in the order writeToParcel writes; unlike the cloud types, the counters travel in
        // this parcel.
        mRowId = in.readInt();
        mTimesDownloaded = in.readInt();
        mTimesRequested = in.readInt();
        mName = in.readString();
        mContentType = in.readString();
        mSize = in.readLong();
        mDownloadLink = in.readString();
        mDueDate = in.readString();
        mFileId = in.readString();
        mStaticFile = in.readString();
        mPrefetchPath = in.readString();
        mUnsafe = in.readByte() != 0;
        // -1 stands for a null scan status; other values index ScanStatus by ordinal.
        int scan = in.readInt();
        mScanStatus = scan >= 0 ? ScanStatus.values()[scan] : null;
        if (in.readByte() != 0) {
            messageContent = in.readParcelable(MailMessageContent.class.getClassLoader());
        }
    }

    /**
     * Takes over what the server reports for the same link, keeping this row's id and content.
     */
    public void updateAttachLink(AttachLink source) {
        // The row id, counters, prefetch path and owning content are not copied, so an existing
        // local copy stays attached to the row. The link is the hash key, so updating an object
        // held in a hash set or map key changes its hash.
        mName = source.mName;
        mContentType = source.mContentType;
        mSize = source.mSize;
        mDownloadLink = source.mDownloadLink;
        mDueDate = source.mDueDate;
        mFileId = source.mFileId;
        mStaticFile = source.mStaticFile;
        mUnsafe = source.mUnsafe;
        mScanStatus = source.mScanStatus;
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

    public int getId() {
        return mRowId;
    }

    public void setId(int id) {
        // Writes the generated key directly, like setGeneratedId but without the null case.
        mRowId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public String getDownloadLink() {
        return mDownloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        mDownloadLink = downloadLink;
    }

    public String getDueDate() {
        return mDueDate;
    }

    public void setDueDate(String dueDate) {
        mDueDate = dueDate;
    }

    public String getFileId() {
        return mFileId;
    }

    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    public String getStaticFile() {
        return mStaticFile;
    }

    public void setStaticFile(String staticFile) {
        mStaticFile = staticFile;
    }

    public String getThumbnailUrl() {
        // Returns the same field as getStaticFile.
        return mStaticFile;
    }

    public boolean needShowThumbnail() {
        // True only for a non-null, non-empty static file.
        return !TextUtils.isEmpty(mStaticFile);
    }

    public String getPrefetchPath() {
        return mPrefetchPath;
    }

    @Override
    public void setPrefetchPath(String prefetchPath) {
        mPrefetchPath = prefetchPath;
    }

    public MailMessageContent getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(MailMessageContent messageContent) {
        this.messageContent = messageContent;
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
        return mSize;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    @Override
    public long getFileSizeInBytes() {
        return mSize;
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
        return needShowThumbnail();
    }

    @Override
    public boolean isEmpty() {
        return mSize == 0;
    }

    @Override
    public boolean isUnsafe() {
        return mUnsafe;
    }

    @Override
    public boolean isUnstableData() {
        // Always false: a link row is never treated as awaiting a reload.
        return false;
    }

    @Override
    public void trimForSerialization() {
        messageContent = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRowId);
        dest.writeInt(mTimesDownloaded);
        dest.writeInt(mTimesRequested);
        dest.writeString(mName);
        dest.writeString(mContentType);
        dest.writeLong(mSize);
        dest.writeString(mDownloadLink);
        dest.writeString(mDueDate);
        dest.writeString(mFileId);
        dest.writeString(mStaticFile);
        dest.writeString(mPrefetchPath);
        dest.writeByte((byte) (mUnsafe ? 1 : 0));
        dest.writeInt(mScanStatus != null ? mScanStatus.ordinal() : -1);
        // Content goes in only when the flag is set and content exists; the preceding byte tells
        // the reader which.
        boolean withParent = mParcelParent && messageContent != null;
        dest.writeByte((byte) (withParent ? 1 : 0));
        if (withParent) {
            dest.writeParcelable(messageContent, flags);
        }
        // Set back so that a cleared flag affects exactly one write.
        mParcelParent = true;
    }

    public static final Creator<AttachLink> CREATOR = new Creator<AttachLink>() {
        @Override
        public AttachLink createFromParcel(Parcel source) {
            return new AttachLink(source);
        }

        @Override
        public AttachLink[] newArray(int size) {
            return new AttachLink[size];
        }
    };

    /**
     * Same key as the prefetch file names use: the download link.
     */
    @Override
    public int hashCode() {
        // A null link hashes to 0; equal objects share the link, so this agrees with equals.
        return mDownloadLink != null ? mDownloadLink.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AttachLink)) {
            return false;
        }
        AttachLink other = (AttachLink) o;
        // Two rows with the same link but a different file id or name are unequal, though they
        // hash alike.
        return Objects.equals(mDownloadLink, other.mDownloadLink)
                && Objects.equals(mFileId, other.mFileId)
                && Objects.equals(mName, other.mName);
    }

    @Override
    public String toString() {
        return "AttachLink{id=" + mRowId + ", name='" + mName + "', size=" + mSize
                + ", fileId='" + mFileId + "', downloadLink='" + mDownloadLink + "', dueDate='"
                + mDueDate + "'}";
    }

    @Override
    public String getIdColumn() {
        // The generated row id column.
        return "_id";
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
