/*
 * Carries the outcome of an OAuth login across process boundaries as a Parcelable. It holds an
 * optional authorization code, an optional code verifier and an integer status taken from an
 * OperationStatus code. Instances come only from the static factories, which pair each status with
 * its data, and are read back through the getters after being rebuilt via CREATOR.
 */
package ru.pelraro.mailapp.service.oauth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class OAuthLoginResult implements Parcelable {

    /**
     * Rebuilds instances through the protected Parcel constructor, so that constructor's read
     * order must stay aligned with writeToParcel.
     */
    public final static Creator<OAuthLoginResult> CREATOR = new Creator<OAuthLoginResult>() {
        @Override
        public OAuthLoginResult createFromParcel(Parcel parcel) {
            return new OAuthLoginResult(parcel);
        }

        @Override
        public OAuthLoginResult[] newArray(int size) {
            return new OAuthLoginResult[size];
        }
    };
    @Nullable
    private String mAuthCode;
    private int mStatus;
    private String mCodeVerifier;

    /**
     * Private, so that every instance comes from a factory; the failure factories pass null for
     * both strings.
     */
    private OAuthLoginResult(@Nullable String authCode, @Nullable String codeVerifier, int status) {
        mAuthCode = authCode;
        mStatus = status;
        mCodeVerifier = codeVerifier;
    }

    public static OAuthLoginResult onNoAccounts() {
        return new OAuthLoginResult(null, null, OperationStatus.NO_ACCOUNTS.getCode());
    }

    public static OAuthLoginResult onRemoteError() {
        return new OAuthLoginResult(null, null, OperationStatus.REMOTE_ERROR.getCode());
    }

    public static OAuthLoginResult onSuccess(@Nullable String authCode, @Nullable String codeVerifier) {
        return new OAuthLoginResult(authCode, codeVerifier, OperationStatus.RESULT_OK.getCode());
    }

    public static OAuthLoginResult onValidationFailed() {
        return new OAuthLoginResult(null, null, OperationStatus.ACCESS_DENIED.getCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public String getAuthCode() {
        return mAuthCode;
    }

    @Nullable
    public String getCodeVerifier() {
        return mCodeVerifier;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Writes the auth code, then the status, then the code verifier; the Parcel constructor reads
     * in the same order, so reordering either side shifts values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAuthCode);
        dest.writeInt(mStatus);
        dest.writeString(mCodeVerifier);
    }

    protected OAuthLoginResult(Parcel in) {
        mAuthCode = in.readString();
        mStatus = in.readInt();
        mCodeVerifier = in.readString();
    }
}
