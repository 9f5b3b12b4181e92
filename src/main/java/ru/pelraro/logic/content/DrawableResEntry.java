/*
 * Value object for a drawable resource: a key, a drawable URL and a screen-size type. It can be
 * passed as Serializable or Parcelable. Equality and the hash use all three fields, and a null
 * matches only null. getWeight returns 1 when no screen-size type is set and 0 otherwise.
 */
package ru.pelraro.logic.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import ru.pelraro.data.cache.ResEntry;

public class DrawableResEntry implements Serializable, Parcelable, ResEntry{
    private static final long serialVersionUID = 2564681300543856846L;

    private String mKey;
    private String mDrawableUrl;
    private String mScreenSizeType;

    /**
     * Leaves all three fields null.
     */
    public DrawableResEntry() {
    }

    public DrawableResEntry(String key, String drawableUrl, String screenSizeType) {
        mKey = key;
        mDrawableUrl = drawableUrl;
        mScreenSizeType = screenSizeType;
    }

    private DrawableResEntry(Parcel parcel) {
        // The read order must match writeToParcel (key, URL, screen-size type), or the fields are
        // swapped.
        mKey = parcel.readString();
        mDrawableUrl = parcel.readString();
        mScreenSizeType = parcel.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DrawableResEntry)) return false;

        DrawableResEntry entry = (DrawableResEntry) o;

        if (mKey != null ? !mKey.equals(entry.mKey) : entry.mKey != null) return false;
        if (mDrawableUrl != null ? !mDrawableUrl.equals(entry.mDrawableUrl) : entry.mDrawableUrl != null)
            return false;
        // Gives true when both screen-size types are equal, including when both are null.
        return !(mScreenSizeType != null ? !mScreenSizeType.equals(entry.mScreenSizeType) : entry.mScreenSizeType != null);

    }

    public String getDrawableUrl() {
        return mDrawableUrl;
    }

    public String getKey() {
        return mKey;
    }

    public String getScreenSizeType() {
        return mScreenSizeType;
    }

    @Override
    public int getWeight() {
        // For example, a null or "" type gives weight 1, while a type such as "large" gives 0.
        return TextUtils.isEmpty(getScreenSizeType()) ? 1 : 0;
    }

    @Override
    public int hashCode() {
        // The hash mixes the same three fields that equals compares, with null counted as 0, so
        // equal entries always hash alike.
        int result = mKey != null ? mKey.hashCode() : 0;
        result = 31 * result + (mDrawableUrl != null ? mDrawableUrl.hashCode() : 0);
        result = 31 * result + (mScreenSizeType != null ? mScreenSizeType.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DrawableResEntry{" +
                "mKey='" + mKey + '\'' +
                ", mDrawableUrl='" + mDrawableUrl + '\'' +
                ", mScreenSizeType='" + mScreenSizeType + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mDrawableUrl);
        dest.writeString(mScreenSizeType);
    }

    /**
     * Android looks up this static CREATOR field when it rebuilds the entry from a Parcel.
     */
    public static final Creator<DrawableResEntry> CREATOR = new Creator<DrawableResEntry>() {
        @Override
        public DrawableResEntry createFromParcel(Parcel in) {
            return new DrawableResEntry(in);
        }

        @Override
        public DrawableResEntry[] newArray(int size) {
            return new DrawableResEntry[size];
        }
    };
}
