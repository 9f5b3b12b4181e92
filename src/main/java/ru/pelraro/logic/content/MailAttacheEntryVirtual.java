/*
 * An attachment entry with no local content: isLocal is false, getInputStreamBlocking gives null,
 * the source type is VIRTUAL and the type string is "forward". It is built from an Attach, an
 * AttachCloudStock or an AttachPersistInfo, or rebuilt from a Parcel through CREATOR.
 * writeToParcel and the private Parcel constructor must keep one order: superclass state,
 * thumbnail byte, the Attach parcelable, a cid presence byte, then the cid string only when that
 * byte is 1.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.InputStream;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachPersistInfo;

public class MailAttacheEntryVirtual extends MailAttacheEntry implements VirtualAttach {
    private static final long serialVersionUID = 5327066874041654804L;
    private final boolean mShowThumbnail;
    private final Attach mAttach;
    /**
     * Content id. Taken from persisted info, or from an Attach only when its disposition is
     * INLINE; otherwise null.
     */
    private String mCid;

    /**
     * Only the thumbnail flag is added to the superclass check; mAttach and mCid take no part, and
     * hashCode uses the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof MailAttacheEntryVirtual))
            return false;
        if (!super.equals(o))
            return false;
        MailAttacheEntryVirtual thatMailAttacheEntryVirtual = (MailAttacheEntryVirtual) o;
        return this.mShowThumbnail == thatMailAttacheEntryVirtual.mShowThumbnail;
    }

    @Override
    public Attach getAttach() {
        return mAttach;
    }

    @Override
    public String getCid() {
        return mCid;
    }

    @Override
    public InputStream getInputStreamBlocking(Context context) {
        return null;
    }

    @Override
    public SourceType getSourceType() {
        return SourceType.VIRTUAL;
    }

    @Override
    public String getType() {
        return "forward";
    }

    @Override
    public boolean hasThumbnail() {
        return needShowThumbnail();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (mShowThumbnail ? 1 : 0);
        return result;
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    public boolean needShowThumbnail() {
        return mShowThumbnail;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (mShowThumbnail ? 1 : 0));
        dest.writeParcelable(mAttach, flags);
        // The presence byte lets the reader know whether a string follows; with a null cid only a
        // 0 byte is written.
        boolean hasCid = mCid != null;
        dest.writeByte((byte) (hasCid ? 1 : 0));
        if (hasCid) {
            dest.writeString(mCid);
        }
    }

    /**
     * Restored entries have no Attach and never show a thumbnail, but keep the stored cid.
     */
    public MailAttacheEntryVirtual(AttachPersistInfo transaction) {
        super(transaction);
        mAttach = null;
        mShowThumbnail = false;
        mCid = transaction.getCid();
    }

    public MailAttacheEntryVirtual(Attach mAttach) {
        super(mAttach.getFileSizeInBytes(), mAttach.getFullName(), mAttach.getUri());
        // Both the id and the part id take the Attach part id.
        setId(mAttach.getPartId());
        setPartId(mAttach.getPartId());
        setFileId(mAttach.getFileId());
        this.mAttach = mAttach;
        mShowThumbnail = mAttach.needShowThumbnail();
        // A non-inline part keeps a null cid even if the Attach carries one.
        mCid = mAttach.getDisposition() == Attach.Disposition.INLINE ? mAttach.getCid() : null;
    }

    /**
     * Cloud entries use the file id as the part id too; mAttach is null and mCid is never
     * assigned, so it stays null.
     */
    public MailAttacheEntryVirtual(AttachCloudStock mAttach) {
        super(mAttach.getFileSizeInBytes(), mAttach.getFullName(), mAttach.getUri());
        this.mAttach = null;
        setFileId(mAttach.getFileId());
        setPartId(mAttach.getFileId());
        mShowThumbnail = mAttach.hasThumbnail();
    }

    private MailAttacheEntryVirtual(Parcel source) {
        super(source);
        // Reads back in writeToParcel's order; only a byte of exactly 1 means true.
        mShowThumbnail = source.readByte() == 1;
        mAttach = (Attach) source.readParcelable(Attach.class.getClassLoader());
        boolean hasCid = source.readByte() == 1;
        mCid = hasCid ? source.readString() : null;
    }


    public static final Parcelable.Creator<MailAttacheEntryVirtual> CREATOR = new Parcelable.Creator<MailAttacheEntryVirtual>() {
        public MailAttacheEntryVirtual createFromParcel(Parcel source) {
            return new MailAttacheEntryVirtual(source);
        }

        public MailAttacheEntryVirtual[] newArray(int size) {
            return new MailAttacheEntryVirtual[size];
        }
    };
}
