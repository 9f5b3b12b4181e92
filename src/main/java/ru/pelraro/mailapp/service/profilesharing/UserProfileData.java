/*
 * Profile record that is both an ORMLite row in the profile_data table and a Parcelable sent to
 * other processes. The database fields map to the named columns. The avatar URL has no column and
 * is set after loading, so it is carried only by parceling and by copy. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package ru.pelraro.mailapp.service.profilesharing;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = UserProfileData.TABLE_NAME)
public class UserProfileData implements Parcelable {

    public static final String TABLE_NAME = "profile_data";

    public static final String COL_NAME_EMAIL = "email";
    public static final String COL_NAME_NAME = "name";
    public static final String COL_NAME_SURNAME = "surname";
    public static final String COL_NAME_BIRTHDATE = "birthdate";
    public static final String COL_NAME_PHONE = "phone";
    public static final String COL_NAME_IS_PHONE_VERIFIED = "is_phone_verified";

    /**
     * Generated by ORMLite on insert; the six-argument constructor leaves it 0 until then, or
     * until setId is called.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private int mId;
    /**
     * Unique column, so two rows with the same email cannot both be stored.
     */
    @DatabaseField(columnName = COL_NAME_EMAIL, unique = true)
    private String mEmail;
    @DatabaseField(columnName = COL_NAME_NAME)
    private String mName;
    @DatabaseField(columnName = COL_NAME_SURNAME)
    private String mSurname;
    @DatabaseField(columnName = COL_NAME_BIRTHDATE)
    private long mBirthdate = Long.MIN_VALUE;
    @DatabaseField(columnName = COL_NAME_PHONE)
    private String mPhone;
    @DatabaseField(columnName = COL_NAME_IS_PHONE_VERIFIED)
    private boolean mIsPhoneVerified;
    private String mAvatar;

    /**
     * No-argument constructor that ORMLite needs to create an object before filling in its fields.
     */
    public UserProfileData() {
    }

    /**
     * Copies every field, including mId and mAvatar; the copy shares the same String references.
     */
    public UserProfileData copy() {
        UserProfileData copy = new UserProfileData();
        copy.mId = mId;
        copy.mEmail = mEmail;
        copy.mName = mName;
        copy.mSurname = mSurname;
        copy.mBirthdate = mBirthdate;
        copy.mPhone = mPhone;
        copy.mIsPhoneVerified = mIsPhoneVerified;
        copy.mAvatar = mAvatar;
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public long getBirthdate() {
        return mBirthdate;
    }

    public String getEmail() {
        return mEmail;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getSurname() {
        return mSurname;
    }

    public boolean isPhoneVerified() {
        return mIsPhoneVerified;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setId(int id) {
        this.mId = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mEmail);
        dest.writeString(mName);
        dest.writeString(mSurname);
        dest.writeLong(mBirthdate);
        dest.writeString(mPhone);
        // The boolean is sent as one byte, 1 or 0, and the reader treats only 1 as true.
        dest.writeByte((byte) (mIsPhoneVerified ? 1 : 0));
        dest.writeString(mAvatar);
    }

    /**
     * Builds a record that is not yet stored: mId stays 0 and mAvatar stays null.
     */
    public UserProfileData(String mEmail, String mName, String mSurname, long mBirthdate, String mPhone, boolean mIsPhoneVerified) {
        this.mEmail = mEmail;
        this.mName = mName;
        this.mSurname = mSurname;
        this.mBirthdate = mBirthdate;
        this.mPhone = mPhone;
        this.mIsPhoneVerified = mIsPhoneVerified;
    }

    UserProfileData(Parcel in) {
        mId = in.readInt();
        mEmail = in.readString();
        mName = in.readString();
        mSurname = in.readString();
        mBirthdate = in.readLong();
        mPhone = in.readString();
        mIsPhoneVerified = in.readByte() == 1;
        mAvatar = in.readString();
    }

    /**
     * Rebuilds instances through the package-private Parcel constructor.
     */
    public static final Parcelable.Creator<UserProfileData> CREATOR = new Parcelable.Creator<UserProfileData>() {
        @Override
        public UserProfileData createFromParcel(Parcel in) {
            return new UserProfileData(in);
        }

        @Override
        public UserProfileData[] newArray(int size) {
            return new UserProfileData[size];
        }
    };
}
