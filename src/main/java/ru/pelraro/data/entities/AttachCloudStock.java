/*
 * Models one file of a file-sharing bundle carried by a mail as an ORMLite row that can also be
 * passed as a Parcel. The file id is used as the part id and as the hash key, and together with
 * the bundle id it decides equality. Name, content type and one size back the AttachInformation
 * and AttachStatus views. No thumbnail is ever offered, and the data is never reported unstable.
 * writeToParcel and the Parcel constructor share one field order, and the owning
 * MailMessageContent is appended only while the one-shot mParcelParent flag is set.
 */
package ru.pelraro.data.entities;

import ru.pelraro.logic.content.AttachStatus;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.PrefetchableAttach;
import ru.pelraro.logic.content.UploadType;

/**
 * A file of a file-sharing bundle ("stock") that a mail carries (one row of
 * mails_cloud_stock_attachments), keyed by its file id within the mail.
 */
@DatabaseTable(tableName = AttachCloudStock.TABLE_NAME)
public class AttachCloudStock implements AttachInformation, PrefetchableAttach, Parcelable, RawId<Integer>, AttachStatus {

    private static final long serialVersionUID = 2385416097716427720L;

    public static final String TABLE_NAME = "mails_cloud_stock_attachments";

    /**
     * Generated key in the "_id" column, the one getIdColumn names and getId returns.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private int mRowId;

    @DatabaseField(columnName = "times_downloaded")
    private int mTimesDownloaded;

    @DatabaseField(columnName = "times_requested")
    private int mTimesRequested;

    @DatabaseField(columnName = "file_name")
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
     * Stands for the part id and is the hash key.
     */
    @DatabaseField(columnName = "file_id")
    private String mFileId;

    /**
     * Together with the file id, decides equality.
     */
    @DatabaseField(columnName = "bundle_id")
    private String mBundleId;

    @DatabaseField(columnName = "path_to_prefetch")
    private String mPrefetchPath;

    @DatabaseField(columnName = "is_unsafe")
    private boolean mUnsafe = true;

    /**
     * Stored by ordinal, so the order of the ScanStatus constants is part of the saved data.
     */
    @DatabaseField(columnName = "scan_status", dataType = DataType.ENUM_INTEGER)
    private ScanStatus mScanStatus = ScanStatus.NOT_YET;

    @DatabaseField(columnName = "messageContent", foreign = true)
    private MailMessageContent messageContent;

    /**
     * Not stored; tells writeToParcel whether to include the content, and is set back to true
     * after each write.
     */
    private transient boolean mParcelParent = true;

    public AttachCloudStock() {
    }

    protected AttachCloudStock(Parcel in) {
        // Read in the order writeToParcel writes; the download and request counters are not in the
        // parcel, so a copy read back has them at 0.
        mRowId = in.readInt();
        mFileId = in.readString();
        mBundleId = in.readString();
        mName = in.readString();
        mContentType = in.readString();
        mSize = in.readLong();
        mDownloadLink = in.readString();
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
        // Returns the generated row id, not the file id; getPartId gives the file id.
        return mRowId;
    }

    public String getFileId() {
        return mFileId;
    }

    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    /**
     * A stock file has no part id of its own; its file id stands for it.
     */
    public String getPartId() {
        return mFileId;
    }

    public String getBundleId() {
        return mBundleId;
    }

    public void setBundleId(String bundleId) {
        mBundleId = bundleId;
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








    public boolean needShowThumbnail() {
        // Always false, so hasThumbnail is false for every stock file.
        return false;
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
        // Always false: a stock row is never treated as awaiting a reload.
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
        dest.writeString(mFileId);
        dest.writeString(mBundleId);
        dest.writeString(mName);
        dest.writeString(mContentType);
        dest.writeLong(mSize);
        dest.writeString(mDownloadLink);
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

    public static final Creator<AttachCloudStock> CREATOR = new Creator<AttachCloudStock>() {
        @Override
        public AttachCloudStock createFromParcel(Parcel source) {
            return new AttachCloudStock(source);
        }

        @Override
        public AttachCloudStock[] newArray(int size) {
            return new AttachCloudStock[size];
        }
    };

    /**
     * Same key as the prefetch file names use: the file id.
     */
    @Override
    public int hashCode() {
        // A null file id hashes to 0; equal objects share the file id, so this agrees with equals.
        return mFileId != null ? mFileId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AttachCloudStock)) {
            return false;
        }
        AttachCloudStock other = (AttachCloudStock) o;
        // Name, link and size take no part, so two rows of the same file id in the same bundle are
        // equal even when their names differ.
        return Objects.equals(mFileId, other.mFileId)
                && Objects.equals(mBundleId, other.mBundleId);
    }

    @Override
    public String toString() {
        return "AttachCloudStock{id=" + mRowId + ", name='" + mName + "', size=" + mSize
                + ", fileId='" + mFileId + "', bundleId='" + mBundleId + "'}";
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
