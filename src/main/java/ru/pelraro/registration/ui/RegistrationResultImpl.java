/*
 * Holds the credentials obtained after registration authorization. The OAuth constructor fills the
 * access and refresh tokens, and the cookie constructor fills only the cookie. Each getter returns
 * null for the kind of credential that was not supplied.
 */
package ru.pelraro.registration.ui;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.AuthorizeRequestCommand;

public class RegistrationResultImpl implements SignupConfirmDelegate.RegistrationResult {
    private String mCookie;
    private String mAccess;
    private String mRefresh;

    public RegistrationResultImpl(AuthorizeRequestCommand.OAuthTokensResult result) {
        mAccess = result.getAccessToken();
        mRefresh = result.getRefreshToken();
    }

    public RegistrationResultImpl(AuthorizeRequestCommand.MpopCookieResult result) {
        mCookie = result.getMpopCookie();
    }

    @Nullable
    @Override
    public String getAccessToken() {
        return mAccess;
    }

    @Nullable
    @Override
    public String getRefreshToken() {
        return mRefresh;
    }

    @Nullable
    @Override
    public String getCookie() {
        return mCookie;
    }
}
