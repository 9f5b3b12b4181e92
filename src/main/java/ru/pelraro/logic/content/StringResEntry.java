/*
 * A localized string resource entry holding a key and value plus qualifiers: language, country,
 * orientation, width and height. It can be saved both as Serializable and as a Parcelable.
 * getWeight scores how many qualifiers are set. equals and hashCode cover all seven fields.
 */
package ru.pelraro.logic.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import ru.pelraro.data.cache.ResEntry;

public class StringResEntry implements Serializable, Parcelable, ResEntry {

    private static final long serialVersionUID = -6920723304753409590L;

    public static final int VALID_ISO_639_1_LOCALE_LEN = 5;
    public static final int COUNTRY_ISO_OFFSET_START = 3;
    public static final int COUNTRY_ISO_OFFSET_END = 5;
    public static final int LANG_ISO_OFFSET_START = 0;
    public static final int LANG_ISO_OFFSET_END = 2;
    private String mKey;
    private String mValue;
    private String mLang;
    private String mCountry;
    private String mHeight;
    private String mWidth;
    private String mOrientation;

    /**
     * Language is characters 0 to 1 of quality, and country is characters 3 to 4 only when quality
     * is exactly 5 long. For example, "pt_BR" gives "pt" and "BR", while "pt" gives "pt" and a
     * null country. A quality shorter than 2 throws StringIndexOutOfBoundsException.
     */
    public StringResEntry(String key, String value, String quality, String orientation, String width, String height) {
        mKey = key;
        mValue = value;
        mLang = quality != null ? quality.substring(LANG_ISO_OFFSET_START, LANG_ISO_OFFSET_END) : null;
        mCountry = (quality != null && quality.length() == VALID_ISO_639_1_LOCALE_LEN) ? quality.substring(COUNTRY_ISO_OFFSET_START, COUNTRY_ISO_OFFSET_END) : null;
        mOrientation = orientation;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are compared null-safely, so two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StringResEntry)) return false;

        StringResEntry that = (StringResEntry) o;

        if (mKey != null ? !mKey.equals(that.mKey) : that.mKey != null) return false;
        if (mValue != null ? !mValue.equals(that.mValue) : that.mValue != null) return false;
        if (mLang != null ? !mLang.equals(that.mLang) : that.mLang != null) return false;
        if (mCountry != null ? !mCountry.equals(that.mCountry) : that.mCountry != null)
            return false;
        if (mHeight != null ? !mHeight.equals(that.mHeight) : that.mHeight != null) return false;
        if (mWidth != null ? !mWidth.equals(that.mWidth) : that.mWidth != null) return false;
        return !(mOrientation != null ? !mOrientation.equals(that.mOrientation) : that.mOrientation != null);

    }

    public String getCountry() {
        return mCountry;
    }

    public String getHeight() {
        return mHeight;
    }

    public String getKey() {
        return mKey;
    }

    public String getLang() {
        return mLang;
    }

    public String getOrientation() {
        return mOrientation;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Starts at 5 with a language or 4 without, then subtracts one for each empty country,
     * orientation, width or height, giving a range of 0 to 5. For example, "en" with country "US",
     * an orientation and no size gives 5 - 2 = 3.
     */
    @Override
    public int getWeight() {
        int result = !TextUtils.isEmpty(getLang()) ? 5 : 4;
        result -= TextUtils.isEmpty(getCountry()) ? 1 : 0;
        result -= TextUtils.isEmpty(getOrientation()) ? 1 : 0;
        result -= TextUtils.isEmpty(getWidth()) ? 1 : 0;
        result -= TextUtils.isEmpty(getHeight()) ? 1 : 0;
        return result;
    }

    public String getWidth() {
        return mWidth;
    }

    /**
     * Uses the same seven fields as equals, so equal entries hash alike.
     */
    @Override
    public int hashCode() {
        int result = mKey != null ? mKey.hashCode() : 0;
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        result = 31 * result + (mLang != null ? mLang.hashCode() : 0);
        result = 31 * result + (mCountry != null ? mCountry.hashCode() : 0);
        result = 31 * result + (mHeight != null ? mHeight.hashCode() : 0);
        result = 31 * result + (mWidth != null ? mWidth.hashCode() : 0);
        result = 31 * result + (mOrientation != null ? mOrientation.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "StringResEntry{" +
                "mKey='" + mKey + '\'' +
                ", mValue='" + mValue + '\'' +
                ", mLang='" + mLang + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mHeight='" + mHeight + '\'' +
                ", mWidth='" + mWidth + '\'' +
                ", mOrientation='" + mOrientation + '\'' +
                '}';
    }

    /**
     * The write order must match the read order in the Parcel constructor, which restores language
     * and country as stored rather than parsing quality again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mValue);
        dest.writeString(mLang);
        dest.writeString(mCountry);
        dest.writeString(mHeight);
        dest.writeString(mWidth);
        dest.writeString(mOrientation);
    }

    protected StringResEntry(Parcel in) {
        mKey = in.readString();
        mValue = in.readString();
        mLang = in.readString();
        mCountry = in.readString();
        mHeight = in.readString();
        mWidth = in.readString();
        mOrientation = in.readString();
    }

    public static final Creator<StringResEntry> CREATOR = new Creator<StringResEntry>() {
        @Override
        public StringResEntry createFromParcel(Parcel in) {
            return new StringResEntry(in);
        }

        @Override
        public StringResEntry[] newArray(int size) {
            return new StringResEntry[size];
        }
    };
}
