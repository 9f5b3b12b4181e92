package ru.pelraro.auth.sdk;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * The OAuth client of an app that signs in with a mail account: its client id, the authorization
 * page, the redirect it listens on, the scope and whether it uses a PKCE code challenge. Passed
 * between apps as intent extras.
 */
public class OAuthParams {

    public static final String EXTRA_CLIENT_ID = "ru.pelraro.auth.sdk.EXTRA_CLIENT_ID";
    public static final String EXTRA_AUTH_URL = "ru.pelraro.auth.sdk.EXTRA_AUTH_URL";
    public static final String EXTRA_REDIRECT_URL = "ru.pelraro.auth.sdk.EXTRA_REDIRECT_URL";
    public static final String EXTRA_SCOPE = "ru.pelraro.auth.sdk.EXTRA_SCOPE";
    public static final String EXTRA_USE_CODE_CHALLENGE = "ru.pelraro.auth.sdk.EXTRA_USE_CODE_CHALLENGE";

    private final String clientId;
    private final String authUrl;
    private final String redirectUrl;
    private final String scope;
    private final boolean useCodeChallenge;

    public OAuthParams(String clientId, String authUrl, String redirectUrl, String scope, boolean useCodeChallenge) {
        this.clientId = clientId;
        this.authUrl = authUrl;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
        this.useCodeChallenge = useCodeChallenge;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getScope() {
        return scope;
    }

    public boolean isUseCodeChallenge() {
        return useCodeChallenge;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CLIENT_ID, clientId);
        bundle.putString(EXTRA_AUTH_URL, authUrl);
        bundle.putString(EXTRA_REDIRECT_URL, redirectUrl);
        bundle.putString(EXTRA_SCOPE, scope);
        bundle.putBoolean(EXTRA_USE_CODE_CHALLENGE, useCodeChallenge);
        return bundle;
    }

    /**
     * Null when the bundle is missing or names no client id.
     */
    public static OAuthParams getFromBundle(Bundle bundle) {
        if (bundle == null || TextUtils.isEmpty(bundle.getString(EXTRA_CLIENT_ID))) {
            return null;
        }
        return new OAuthParams(bundle.getString(EXTRA_CLIENT_ID), bundle.getString(EXTRA_AUTH_URL),
                bundle.getString(EXTRA_REDIRECT_URL), bundle.getString(EXTRA_SCOPE),
                bundle.getBoolean(EXTRA_USE_CODE_CHALLENGE, false));
    }
}
