package ru.pelraro.authorizesdk.auth.providers.oauth;

import android.os.Parcelable;

/**
 * What a Google sign-in in the SDK produced for the host app: the account email and the OAuth
 * tokens, or an error message. Parcelable so it can travel in a result bundle.
 */
public interface TokensHolderProvider extends Parcelable {
    String getErrorMessage();

    void setErrorMessage(String errorMessage);

    String getEmail();

    void setEmail(String email);

    OAuthTokenResponseProvider getTokenResponse();

    void setTokenResponse(OAuthTokenResponseProvider tokenResponse);
}
