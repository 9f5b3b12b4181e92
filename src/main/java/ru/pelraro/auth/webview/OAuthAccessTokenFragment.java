/*
 * getStartUrl turns the oauth2_* arguments into an authorization request with response_type=code,
 * and shouldOverrideUrl catches any navigation whose url begins with the redirect uri.
 * handleRedirect then either shows the provider's error or passes the code once to
 * authenticateWithBundle, with the account type read from the arguments. The codeReceived flag
 * stops a repeated redirect from starting a second authentication.
 */
package ru.pelraro.auth.webview;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.Authenticator;

/**
 * OAuth 2 sign-in of an outside mail provider in a WebView: opens the provider's authorization
 * page built from the OAuth params in the arguments and, when the page redirects to the redirect
 * uri, hands the code to the login screens (AUTHENTICATE with the code in the password slot).
 */
@AndroidEntryPoint
public class OAuthAccessTokenFragment extends Hilt_OAuthAccessTokenFragment {

    public static final String EXTRA_ACCOUNT_TYPE = "oauth2_account_type";

    @Inject
    Analytics analytics;

    /**
     * Set once a code has been handed on; it is not saved in instance state, so a rebuilt fragment
     * starts with false.
     */
    private boolean codeReceived;

    public static OAuthAccessTokenFragment newInstance(Bundle oauth2Params) {
        OAuthAccessTokenFragment fragment = new OAuthAccessTokenFragment();
        fragment.setArguments(oauth2Params);
        return fragment;
    }

    private Bundle params() {
        return getArguments() == null ? new Bundle() : getArguments();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reported only on first creation, not on restore; the value is the host of the
        // authorization url, or empty when the argument is missing or the url has no host.
        if (savedInstanceState == null && analytics != null) {
            Uri auth = Uri.parse(params().getString("oauth2_auth_url", ""));
            analytics.oAuthWebView(auth.getHost() == null ? "" : auth.getHost());
        }
    }

    @Nullable
    @Override
    protected String getStartUrl() {
        Bundle params = params();
        String authUrl = params.getString("oauth2_auth_url");
        // Without an authorization url nothing is loaded.
        if (authUrl == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse(authUrl).buildUpon()
                .appendQueryParameter("client_id", params.getString("oauth2_client_id"))
                .appendQueryParameter("redirect_uri", params.getString("oauth2_redirect_uri"))
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("scope", params.getString("oauth2_scope"));
        String hint = getOAuthLoginHint();
        if (!hint.isEmpty()) {
            builder.appendQueryParameter("login_hint", hint);
        }
        return builder.build().toString();
    }

    @Override
    protected boolean shouldOverrideUrl(@NonNull String url) {
        String redirect = params().getString("oauth2_redirect_uri");
        // This is a prefix match: any url that begins with the redirect uri, whatever its query,
        // is taken over and never loaded in the WebView.
        if (redirect == null || !url.startsWith(redirect)) {
            return false;
        }
        handleRedirect(Uri.parse(url));
        return true;
    }

    @Override
    protected void onPageError(String url, String description) {
        super.onPageError(url, description);
        if (analytics != null) {
            analytics.loadingOAuthWebViewScreen("error", description == null ? "" : description);
        }
    }

    void handleRedirect(Uri redirect) {
        // Later redirects are ignored, so authenticateWithBundle runs at most once per fragment.
        if (codeReceived) {
            return;
        }
        String code = redirect.getQueryParameter("code");
        // A redirect without a code shows the provider's "error" value, or "no code" when there is
        // none, and leaves codeReceived false so a later redirect can still succeed.
        if (code == null) {
            String error = redirect.getQueryParameter("error");
            showErrorMessage(error == null ? "no code" : error);
            return;
        }
        codeReceived = true;
        Authenticator.Type type = accountType();
        // The code goes in the password slot, and the login is the hint, which may be empty.
        authenticateWithBundle(getOAuthLoginHint(), code, type, params());
    }

    private Authenticator.Type accountType() {
        // KEY_ACCOUNT_TYPE_OPTION takes precedence over EXTRA_ACCOUNT_TYPE, and names must match
        // an enum name exactly: "VK_CONNECT" gives VK_CONNECT, while "vk_connect" or a missing
        // value gives OAUTH.
        String name = params().getString(Authenticator.KEY_ACCOUNT_TYPE_OPTION, params().getString(EXTRA_ACCOUNT_TYPE));
        if (name != null) {
            for (Authenticator.Type type : Authenticator.Type.values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
        }
        return Authenticator.Type.OAUTH;
    }
}
