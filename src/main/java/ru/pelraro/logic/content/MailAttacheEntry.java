/*
 * Abstract base for mail attachment entries. It holds the size, display name, file path and URI as
 * final fields, plus settable part, file and id strings, scaling values and an upload type.
 * Subclasses decide the source type, the type string, whether the entry is local, the thumbnail
 * rule, the content id and how the stream is opened. Equality and hashing depend only on the file
 * path. The parcel form carries just the size and the three nullable strings. SourceType maps each
 * stored source type back to the subclass that rebuilds it from AttachPersistInfo.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import ru.pelraro.data.entities.AttachPersistInfo;

public abstract class MailAttacheEntry implements AttachInformation, Serializable, Parcelable {

    private static final long serialVersionUID = 7882702261890390597L;
    /**
     * The values getType implementations return; each attach subclass here returns TYPE_ATTACH.
     */
    public static final String TYPE_ATTACH = "attach";
    public static final String TYPE_FORWARD = "forward";
    private final long mSize;
    private final String mUri;
    private final String mFilePath;
    private final String mDisplayName;
    private String mPartId;
    private String mFileId;
    /**
     * Stays 0 unless the scaling constructor or persisted info sets it.
     */
    private long mScaledSize;
    /**
     * The default of 1 means no downsampling when the wrapper uses it as inSampleSize.
     */
    private int mScaleFactor = 1;
    /**
     * Neither persisted info nor the parcel restores this, so rebuilt entries start at DEFAULT.
     */
    private UploadType mUploadType = UploadType.DEFAULT;
    private String mId;

    /**
     * The URI doubles as the file path, so equality for such entries compares URIs.
     */
    public MailAttacheEntry(long size, String fullName, String uri) {
        mSize = size;
        mDisplayName = fullName;
        mUri = uri;
        mFilePath = uri;
    }

    public MailAttacheEntry(long size, String fullName, String filePath, String uri) {
        mSize = size;
        mDisplayName = fullName;
        mFilePath = filePath;
        mUri = uri;
    }

    public MailAttacheEntry(long size, String fullName, String filePath, String uri, long scaledSize, int scaleIndex) {
        this(size, fullName, filePath, uri);
        mScaledSize = scaledSize;
        mScaleFactor = scaleIndex;
    }

    /**
     * Restores the ids and scaling values, but not mId or the upload type.
     */
    public MailAttacheEntry(AttachPersistInfo info) {
        mSize = info.getSize();
        mUri = info.getUri();
        mDisplayName = info.getFullName();
        mFilePath = info.getFilePath();
        mPartId = info.getPartId();
        mFileId = info.getFileId();
        mScaledSize = info.getScaledSize();
        mScaleFactor = info.getScaleFactor();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets entries of different subclasses compare equal.
        if (!(o instanceof MailAttacheEntry)) return false;

        final MailAttacheEntry that = (MailAttacheEntry) o;

        // Only the file path counts. Entries with the same path but different names or source
        // types are equal, and two null paths are equal.
        return mFilePath != null ? mFilePath.equals(that.mFilePath) : that.mFilePath == null;

    }

    public int getLogIdentifier() {
        // Returns a number derived from the display name, or 0 when the name is null.
        return mDisplayName == null ? 0 : mDisplayName.hashCode();
    }

    public long getSize() {
        return mSize;
    }

    public abstract SourceType getSourceType();

    public abstract String getType();

    public String getUri() {
        return mUri;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setFileId(String fid) {
        mFileId = fid;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getFileId() {
        return mFileId;
    }

    public String getPartId() {
        return mPartId;
    }

    public void setPartId(String mPartId) {
        this.mPartId = mPartId;
    }

    public long getScaledSize() {
        return mScaledSize;
    }

    public int getScaleFactor() {
        return mScaleFactor;
    }

    public abstract boolean isLocal();

    @Override
    public void trimForSerialization() {
    }

    @Override
    public boolean isUnstableData() {
        return false;
    }

    public String getId() {
        return mId;
    }

    @Override
    public AttachInformation.ScanStatus getScanStatus() {
        return AttachInformation.ScanStatus.NOT_YET;
    }

    @Override
    public boolean isUnsafe() {
        return true;
    }

    public void setUploadType(UploadType uploadType) {
        mUploadType = uploadType;
    }

    public UploadType getUploadType() {
        return mUploadType;
    }

    @Override
    public abstract boolean hasThumbnail();

    @Override
    public boolean isEmpty() {
        // This calls the overridable getter, so the wrapper reports empty based on its scaled
        // size.
        return getFileSizeInBytes() == 0;
    }

    @Override
    public long getFileSizeInBytes() {
        return mSize;
    }

    @Override
    public long getContentLength() {
        return mSize;
    }

    @Override
    public String getContentType() {
        // For example, "report.pdf" has its last dot at 6, giving "pdf" for the lookup. ".bashrc"
        // has its dot at 0 and gets no type. "name." yields an empty extension, so null is
        // returned.
        int index = mDisplayName != null ? mDisplayName.lastIndexOf('.') : -1;
        String extension = index > 0 ? mDisplayName.substring(index + 1) : null;
        if (!TextUtils.isEmpty(extension)) {
            return MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension);
        }

        return null;
    }

    @Override
    public String getFullName() {
        return mDisplayName;
    }

    public abstract String getCid();

    public abstract InputStream getInputStreamBlocking(Context context) throws IOException;

    @Override
    public int hashCode() {
        // This uses the same path as equals, so equal entries hash the same, and a null path gives
        // 0.
        return getFilePath() != null ? getFilePath().hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mSize);
        dest.writeByte(mUri != null ? (byte) 1 : (byte) 0);
        if (mUri != null) {
            dest.writeString(mUri);
        }
        dest.writeByte(mDisplayName != null ? (byte) 1 : (byte) 0);
        if (mDisplayName != null) {
            dest.writeString(mDisplayName);
        }
        dest.writeByte(mFilePath != null ? (byte) 1 : (byte) 0);
        if (mFilePath != null) {
            dest.writeString(mFilePath);
        }
    }

    /**
     * Reads in the same order writeToParcel wrote. Any presence byte other than 1 leaves that
     * field null.
     */
    public MailAttacheEntry(Parcel source) {
        mSize = source.readLong();
        if (source.readByte() == 1) {
            mUri = source.readString();
        } else {
            mUri = null;
        }
        if (source.readByte() == 1) {
            mDisplayName = source.readString();
        } else {
            mDisplayName = null;
        }
        if (source.readByte() == 1) {
            mFilePath = source.readString();
        } else {
            mFilePath = null;
        }
    }

    public void setId(String id) {
        mId = id;
    }

    /**
     * Each subclass's getSourceType returns one of these constants, and createEntry on that
     * constant rebuilds the same subclass from persisted info. A wrapper reports its wrapped
     * entry's type, so it comes back as that plain entry.
     */
    public enum SourceType {
        MINICLOUD {
            @Override
            public MailAttacheEntry createEntry(AttachPersistInfo info) {
                return new MailAttachEntryMiniCloud(info);
            }
        },
        CLOUD {
            @Override
            public MailAttacheEntry createEntry(AttachPersistInfo info) {
                return new MailAttachEntryCloud(info);
            }
        },
        LOCAL {
            @Override
            public MailAttacheEntry createEntry(AttachPersistInfo info) {
                return new MailAttacheEntryLocalFile(info);
            }
        },
        REMOTE {
            @Override
            public MailAttacheEntry createEntry(AttachPersistInfo info) {
                return new MailAttacheEntryRemote(info);
            }
        },
        VIRTUAL {
            @Override
            public MailAttacheEntry createEntry(AttachPersistInfo info) {
                return new MailAttacheEntryVirtual(info);
            }
        };

        public abstract MailAttacheEntry createEntry(AttachPersistInfo info);
    }

    @Override
    public String toString() {
        // The scaling values and upload type are left out of this text.
        return "MailAttacheEntry{" +
                "mSize=" + mSize +
                ", mUri='" + mUri + '\'' +
                ", mDisplayName='" + mDisplayName + '\'' +
                ", mFilePath='" + mFilePath + '\'' +
                ", mPartId='" + mPartId + '\'' +
                ", mFileId='" + mFileId + '\'' +
                ", mId='" + mId + '\'' +
                '}';
    }
}
