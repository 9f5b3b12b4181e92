/*
 * Holds one media item's id, content Uri, byte size, pixel dimensions, duration, orientation,
 * thumbnail Uri, MIME type and a mutable selection flag, and carries them across a Parcel.
 * Equality and hashing use only the id, so two instances with the same id are equal whatever their
 * other fields or selection state. writeToParcel and the Parcel constructor read and write fields
 * by position, so both must keep the same order.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.graphics.Point;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class ThumbnailViewModel implements Parcelable {

    /**
     * Parcelable requires this creator; it rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ThumbnailViewModel> CREATOR = new Parcelable.Creator<ThumbnailViewModel>() {
        @Override
        public ThumbnailViewModel createFromParcel(Parcel source) {
            return new ThumbnailViewModel(source);
        }

        @Override
        public ThumbnailViewModel[] newArray(int size) {
            return new ThumbnailViewModel[size];
        }
    };
    private long id;
    private Uri uri;
    private long size;
    private Point dimensions;
    /**
     * ThumbnailsAdapter formats this value as seconds and treats only positive values as a video.
     */
    private long duration;
    private int orientation;
    private Uri thumbnailUri;
    private final String mimeType;
    /**
     * The constructor does not set this flag, so it starts false; only setSelected or unparcelling
     * changes it.
     */
    private boolean selected;

    ThumbnailViewModel(long id, Uri uri, long size, Point dimensions, long duration, int orientation, Uri thumbnailUri, String mimeType) {
        this.id = id;
        this.uri = uri;
        this.size = size;
        this.dimensions = dimensions;
        this.duration = duration;
        this.orientation = orientation;
        this.thumbnailUri = thumbnailUri;
        this.mimeType = mimeType;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ThumbnailViewModel that = (ThumbnailViewModel) o;

        // Only the id is compared, so a selected and an unselected copy of the same item are
        // equal.
        return id == that.id;
    }

    public long getSize() {
        return size;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    @Nullable
    public Point getDimensions() {
        return dimensions;
    }

    public long getId() {
        return id;
    }

    public int getOrientation() {
        return orientation;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, so 0x1_00000002 gives
        // 1 ^ 2 = 3; this agrees with equals because both use only the id.
        return (int) (id ^ (id >>> 32));
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.uri, flags);
        dest.writeLong(this.size);
        dest.writeParcelable(this.dimensions, flags);
        dest.writeLong(this.duration);
        dest.writeInt(this.orientation);
        // The boolean is written as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.thumbnailUri, flags);
        dest.writeString(this.mimeType);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, including selected before
     * thumbnailUri; reordering either side garbles every later field.
     */
    protected ThumbnailViewModel(Parcel in) {
        this.id = in.readLong();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.size = in.readLong();
        this.dimensions = in.readParcelable(Point.class.getClassLoader());
        this.duration = in.readLong();
        this.orientation = in.readInt();
        this.selected = in.readByte() != 0;
        this.thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
        this.mimeType = in.readString();
    }
}
