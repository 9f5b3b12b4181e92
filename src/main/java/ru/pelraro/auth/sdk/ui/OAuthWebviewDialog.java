/*
 * Shows a full-screen dialog whose WebView opens the client's authorization page, and ends the
 * flow when the page navigates to the client's redirect url. show builds the WebView and dialog,
 * then loads the url from buildAuthUri. When PKCE is on, buildAuthUri also creates the verifier
 * that handleUrl returns with the code. handleUrl turns the redirect into a result code, and
 * finish reports it once to the activity if it implements WebViewAuthFlowListener. setUserAgent
 * and setLogin only take effect when called before show.
 */
package ru.pelraro.auth.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import ru.pelraro.auth.sdk.MailRuAuthSdk;
import ru.pelraro.auth.sdk.MailRuSdkServiceActivity;
import ru.pelraro.auth.sdk.OAuthParams;

/**
 * The web sign-in of the SDK: a full-screen dialog with a WebView on the authorization page of
 * the OAuth client. When the page redirects to the client's redirect URL, the code (and the PKCE
 * verifier) goes back to the host activity as its result. A device without a usable WebView gets
 * the host's "update WebView" dialog instead.
 */
public class OAuthWebviewDialog {

    private final Activity activity;
    private final OAuthParams params;
    private String userAgent;
    private String login;
    /**
     * Kept from the latest buildAuthUri so that the verifier in the result pairs with the
     * challenge in the loaded url.
     */
    private String codeVerifier;
    private Dialog dialog;
    /**
     * Set by the first finish, so the activity hears one result even if a redirect and a cancel
     * both arrive.
     */
    private boolean finished;

    public OAuthWebviewDialog(Activity activity, OAuthParams params) {
        this.activity = activity;
        this.params = params;
    }

    /**
     * Uses this app's own OAuth client.
     */
    public OAuthWebviewDialog(Activity activity) {
        this(activity, MailRuAuthSdk.getInstance().getOAuthParams());
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    Uri buildAuthUri() {
        Uri.Builder builder = Uri.parse(params.getAuthUrl()).buildUpon()
                .appendQueryParameter("client_id", params.getClientId())
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("redirect_uri", params.getRedirectUrl())
                .appendQueryParameter("scope", params.getScope());
        if (login != null) {
            builder.appendQueryParameter("login", login);
        }
        if (params.isUseCodeChallenge()) {
            // A new verifier is made on every build; only the last one matches a code that comes
            // back later.
            codeVerifier = createCodeVerifier();
            builder.appendQueryParameter("code_challenge", codeChallenge(codeVerifier))
                    .appendQueryParameter("code_challenge_method", "S256");
        }
        return builder.build();
    }

    private static String createCodeVerifier() {
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        // 32 random bytes encode to 43 url-safe characters, because no padding is added.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static String codeChallenge(String verifier) {
        try {
            // S256: the challenge is the SHA-256 of the verifier's ASCII bytes, encoded the same
            // url-safe way, which also gives 43 characters. Java platforms must provide SHA-256,
            // so the catch only rethrows.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void show() {
        WebView webView;
        try {
            // If WebView construction fails, no dialog is made and no result is reported; the
            // activity can only react through the update listener.
            webView = new WebView(activity);
        } catch (RuntimeException e) {
            // No WebView provider is installed or it cannot load.
            if (activity instanceof OnShowWebViewUpdateDialogListener) {
                ((OnShowWebViewUpdateDialogListener) activity).onShowWebViewUpdateDialog();
            }
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        if (userAgent != null) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl());
            }
        });
        dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar);
        dialog.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Back or an outside touch cancels and reports RESULT_CANCELED. Every dismissal, including
        // the one finish makes, destroys the WebView.
        dialog.setOnCancelListener(d -> finish(Activity.RESULT_CANCELED, null));
        dialog.setOnDismissListener(d -> webView.destroy());
        dialog.show();
        // The url is built only at load time, so a login set before show still reaches it.
        webView.loadUrl(buildAuthUri().toString());
    }

    /**
     * True when the URL is the client's redirect and the flow ended with it.
     */
    boolean handleUrl(Uri url) {
        String redirect = params.getRedirectUrl();
        // This is a plain prefix match: the redirect followed by any path or query ends the flow.
        // With a null redirect nothing matches and every url loads normally.
        if (redirect == null || !url.toString().startsWith(redirect)) {
            return false;
        }
        String code = url.getQueryParameter("code");
        String error = url.getQueryParameter("error");
        // A code wins over an error. Error "access_denied" gives RESULT_FIRST_USER + 1 (2), and
        // any other redirect gives RESULT_FIRST_USER (1); both carry no data.
        if (code != null) {
            finish(Activity.RESULT_OK, MailRuSdkServiceActivity.createResultIntent(code, codeVerifier));
        } else if ("access_denied".equals(error)) {
            finish(Activity.RESULT_FIRST_USER + 1, null);
        } else {
            finish(Activity.RESULT_FIRST_USER, null);
        }
        // Returning true stops the WebView from loading the redirect url itself.
        return true;
    }

    private void finish(int resultCode, Intent data) {
        if (finished) {
            return;
        }
        finished = true;
        // finish can run from the cancel listener while the dialog is closing, so it only
        // dismisses a dialog that is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // An activity without the listener gets no result, but the dialog still closes.
        if (activity instanceof WebViewAuthFlowListener) {
            ((WebViewAuthFlowListener) activity).onAuthFlowFinished(resultCode, data);
        }
    }

    public interface WebViewAuthFlowListener {
        void onAuthFlowFinished(int resultCode, Intent data);
    }

    public interface OnShowWebViewUpdateDialogListener {
        void onShowWebViewUpdateDialog();
    }
}
