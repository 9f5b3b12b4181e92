/*
 * Carries the outcome of an OAuth exchange: a token response or an error message, plus an email
 * and a session token. It can be passed between Android components as a Parcelable. Fields start
 * null and are filled through setters. writeToParcel and the Parcel constructor must handle the
 * four fields in the same order.
 */
package ru.pelraro.auth.webview;

import android.os.Parcel;
import android.os.Parcelable;

import ru.pelraro.authorizesdk.auth.providers.oauth.OAuthTokenResponseProvider;
import ru.pelraro.authorizesdk.auth.providers.oauth.TokensHolderProvider;
import ru.pelraro.util.log.Log;

public class TokensHolder implements TokensHolderProvider {

    private static final Log log = Log.getLog("TokensHolder");

    private OAuthTokenResponse tokenResponse;
    private String errorMessage;
    private String email;
    private String sessionToken;

    public TokensHolder() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. This class's class loader resolves
     * the concrete type of the token response.
     */
    public TokensHolder(Parcel in) {
        tokenResponse = in.readParcelable(TokensHolder.class.getClassLoader());
        errorMessage = in.readString();
        email = in.readString();
        sessionToken = in.readString();
    }

    public String getSessionToken() {
        return sessionToken;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public OAuthTokenResponse getTokenResponse() {
        return tokenResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    public void setTokenResponse(OAuthTokenResponseProvider tokenResponse) {
        // Casts to OAuthTokenResponse, so a provider of any other type throws ClassCastException
        // here.
        this.tokenResponse =(OAuthTokenResponse) tokenResponse;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    /*package*/  void setTokenResponse(OAuthTokenResponse tokenResponse) {
        this.tokenResponse = tokenResponse;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The response is written as a Parcelable, so its runtime class must implement Parcelable.
        // A null response is written as null and read back as null.
        dest.writeParcelable((Parcelable) tokenResponse, flags);
        dest.writeString(errorMessage);
        dest.writeString(email);
        dest.writeString(sessionToken);
    }

    /**
     * Framework hook that rebuilds instances from a parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<TokensHolder> CREATOR = new Parcelable.Creator<TokensHolder>() {
        @Override
        public TokensHolder createFromParcel(Parcel in) {
            return new TokensHolder(in);
        }

        @Override
        public TokensHolder[] newArray(int size) {
            return new TokensHolder[size];
        }
    };
}
