package ru.pelraro.auth.webview;

import android.accounts.AccountManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.Authenticator;

/**
 * A confirmation step of the sign-in that the mail server runs as a web page (one-time code,
 * second factor). The page opens at "extra_url" for the login of the arguments; when it is done it
 * leaves http(s) and redirects back to the app. A redirect without "error" passes the step and the
 * sign-in goes on with the login, the password of the arguments (or the "code" of the redirect)
 * and the account type of the arguments.
 */
public abstract class BaseSecondStepAuthFragment extends BaseWebViewFragment implements MailSecondStepView {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_FROM = "extra_from";

    private boolean stepPassed;

    protected Bundle params() {
        return getArguments() == null ? new Bundle() : getArguments();
    }

    protected String getLogin() {
        String login = params().getString(AccountManager.KEY_ACCOUNT_NAME);
        return login == null ? "" : login;
    }

    protected String getExtraFrom() {
        String from = params().getString(EXTRA_FROM);
        return from == null ? "" : from;
    }

    protected boolean isStepPassed() {
        return stepPassed;
    }

    @Nullable
    @Override
    protected String getStartUrl() {
        String url = params().getString(EXTRA_URL);
        if (url == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!getLogin().isEmpty()) {
            builder.appendQueryParameter("login", getLogin());
        }
        return builder.build().toString();
    }

    @Override
    protected boolean shouldOverrideUrl(@NonNull String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String error = uri.getQueryParameter("error");
        if (error != null) {
            onSecondStepFailed(error);
        } else if (!stepPassed) {
            stepPassed = true;
            String code = uri.getQueryParameter("code");
            onSecondStepPassed(code != null ? code : params().getString(AccountManager.KEY_PASSWORD));
        }
        return true;
    }

    protected void onSecondStepPassed(String password) {
        Authenticator.Type type = Authenticator.Type.DEFAULT;
        String typeName = params().getString(Authenticator.KEY_ACCOUNT_TYPE_OPTION);
        if (typeName != null) {
            for (Authenticator.Type t : Authenticator.Type.values()) {
                if (t.name().equals(typeName)) {
                    type = t;
                }
            }
        }
        authenticateWithBundle(getLogin(), password, type, params());
    }

    protected void onSecondStepFailed(String error) {
        showError();
    }

    @Override
    protected void onPageStarted(String url) {
        showProgress();
    }

    @Override
    protected void onPageFinished(String url) {
        hideProgress();
        showCodeInput();
    }

    @Override
    protected void onPageError(String url, String description) {
        hideProgress();
        showError();
    }

    @Override
    public void showProgress() {
        showLoading(true);
    }

    @Override
    public void hideProgress() {
        showLoading(false);
    }

    @Override
    public void showError() {
        showErrorMessage(getString(R.string.network_error));
    }

    @Override
    public void showResendTimer() {
        showCodeInput();
    }

    @Override
    public void showCodeInput() {
        if (getWebView() != null) {
            getWebView().setVisibility(View.VISIBLE);
        }
    }
}
