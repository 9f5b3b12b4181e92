/*
 * Parcelable reply for the login button: an optional user label, an optional avatar bitmap and an
 * OperationStatus code. The service builds it through three factories, one per outcome, and it
 * crosses the binder through writeToParcel and the Parcel constructor.
 */
package ru.pelraro.mailapp.service.oauth;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class OAuthInfo implements Parcelable {
    @Nullable
    private String mUserRepr;

    @Nullable
    private Bitmap mUserIcon;

    private int mStatus;

    private OAuthInfo(@Nullable String userRepr, @Nullable Bitmap userIcon, int status) {
        mUserRepr = userRepr;
        mUserIcon = userIcon;
        mStatus = status;
    }

    public static OAuthInfo onNoAccounts() {
        // Failure results carry neither label nor icon, so readers should check the status before
        // using them.
        return new OAuthInfo(null, null, OperationStatus.NO_ACCOUNTS.getCode());
    }

    public static OAuthInfo onValidationFailed() {
        return new OAuthInfo(null, null, OperationStatus.ACCESS_DENIED.getCode());
    }

    public static OAuthInfo onSuccess(@Nullable String userRepr, @Nullable Bitmap userIcon) {
        return new OAuthInfo(userRepr, userIcon, OperationStatus.RESULT_OK.getCode());
    }

    public int getStatus() {
        return mStatus;
    }

    @Nullable
    public Bitmap getUserIcon() {
        return mUserIcon;
    }

    @Nullable
    public String getUserRepr() {
        return mUserRepr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the same order the Parcel constructor reads them; changing one side
     * without the other misreads the label, icon and status.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUserRepr);
        dest.writeParcelable(this.mUserIcon, flags);
        dest.writeInt(this.mStatus);
    }

    protected OAuthInfo(Parcel in) {
        this.mUserRepr = in.readString();
        // Bitmap's class loader is passed so the nested Parcelable can be recreated; a null icon
        // is written and read back as null.
        this.mUserIcon = in.readParcelable(Bitmap.class.getClassLoader());
        this.mStatus = in.readInt();
    }

    public static final Parcelable.Creator<OAuthInfo> CREATOR = new Parcelable.Creator<OAuthInfo>() {
        @Override
        public OAuthInfo createFromParcel(Parcel source) {
            return new OAuthInfo(source);
        }

        @Override
        public OAuthInfo[] newArray(int size) {
            return new OAuthInfo[size];
        }
    };
}
