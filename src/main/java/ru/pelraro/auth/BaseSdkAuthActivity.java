/*
 * Activity that answers another app's OAuth sign-in request and returns the outcome as an activity
 * result. onCreate goes fullscreen, initializes MailRuAuthSdk, shows a centered progress spinner
 * as the whole content, builds the presenter from the OAuth params and hands it the caller's
 * package. The presenter then drives this view through showAccount, showAccounts, showError and
 * the progress methods. Account picking, the WebView dialog and a child activity's result all end
 * in finishWithResult, which clears WebView cookies, logs the result to analytics, sets the result
 * and finishes. Subclasses supply the presenter and the account dialog.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.List;

import javax.inject.Inject;

import ru.pelraro.auth.sdk.MailRuAuthSdk;
import ru.pelraro.auth.sdk.OAuthParams;
import ru.pelraro.auth.sdk.ui.OAuthWebviewDialog;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator;

@AndroidEntryPoint
public abstract class BaseSdkAuthActivity extends Hilt_BaseSdkAuthActivity implements SdkAuthPresenter.View, AccountSelectionListener, OAuthWebviewDialog.WebViewAuthFlowListener, OAuthWebviewDialog.OnShowWebViewUpdateDialogListener {
    private static final Log LOG = Log.getLog("SdkAuthActivity");

    /**
     * Injected by Hilt; read in finishWithResult to report each result.
     */
    @Inject
    Analytics analytics;

    /**
     * Created in onCreate and detached in onDestroy.
     */
    private SdkAuthPresenter presenter;

    /**
     * The activity's entire content view, toggled by showProgress and hideProgress.
     */
    private View progressView;

    /**
     * Builds a full-screen FrameLayout with a ProgressBar centered in it.
     */
    private View createProgressView() {
        FrameLayout container = new FrameLayout(this, null, 0);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        container.addView(new ProgressBar(this), progressLayoutParams);
        return container;
    }

    protected abstract SdkAuthPresenter createPresenter(OAuthParams params);

    protected abstract DialogFragment createAccountDialog(List<Account> accounts);

    /**
     * Chooses the dialog by intent action: the V1 and V2 actions pass OAuthParams, the plain
     * OAUTH_LOGIN action uses the constructor without params, and a null or unknown action throws
     * IllegalArgumentException.
     */
    private OAuthWebviewDialog createWebViewDialog() {
        String action = getIntent().getAction();
        if (action == null) {
            throw new IllegalArgumentException("Wrong action");
        }
        switch (action) {
            case "ru.pelraro.auth.sdk.OAUTH_LOGIN_V2":
            case "ru.pelraro.auth.sdk.OAUTH_LOGIN_V1": {
                OAuthParams oAuthParams = getOAuthParams();
                return new OAuthWebviewDialog(this, oAuthParams);
            }
            case "ru.pelraro.auth.sdk.OAUTH_LOGIN":
                return new OAuthWebviewDialog(this);
            default:
                throw new IllegalArgumentException("Wrong action");
        }
    }

    @NonNull
    private OAuthParams getOAuthParams() {
        // When the extras hold no params, the value from MailRuAuthSdk.getInstance().getOAuthParams() is used instead.
        OAuthParams oAuthParams = OAuthParams.getFromBundle(getIntent().getExtras());
        return oAuthParams == null ? MailRuAuthSdk.getInstance().getOAuthParams() : oAuthParams;
    }

    /**
     * Maps Activity result codes to analytics labels; with RESULT_FIRST_USER equal to 1, a result
     * of 2 becomes access_denied and an unlisted code such as 5 becomes unknown.
     */
    private String resultCodeToString(int resultCode) {
        switch (resultCode) {
            case RESULT_OK:
                return "success";
            case RESULT_CANCELED:
                return "cancelled";
            case RESULT_FIRST_USER:
                return "error";
            case RESULT_FIRST_USER + 1:
                return "access_denied";
            default:
                return "unknown";
        }
    }

    private void showAccountSelectionDialog(List<Account> list) {
        DialogFragment accountDialog = createAccountDialog(list);
        // commitAllowingStateLoss lets the dialog be added even after the activity saved its
        // state, instead of throwing IllegalStateException.
        getSupportFragmentManager().beginTransaction().add(accountDialog, "dialog_tag").commitAllowingStateLoss();
    }

    @Override
    public void showError() {
        // Failure is reported as RESULT_FIRST_USER, which resultCodeToString logs as error.
        finishWithResult(RESULT_FIRST_USER, null);
    }

    @Override
    public void showAccount(Account account) {
        LOG.i("MailRuAuthSDK", "starting OAuth WebView with cookie");
        // A null account leaves the dialog without a preset login.
        String login = account == null ? null : account.name;
        OAuthWebviewDialog dialog = createWebViewDialog();
        dialog.setUserAgent(getUserAgent());
        if (login != null)
            dialog.setLogin(login);
        dialog.show();
    }

    @Override
    public void showAccounts(List<Account> accounts) {
        showAccountSelectionDialog(accounts);
    }

    @Override
    public void onShowWebViewUpdateDialog() {
        showEmptyState();
    }

    /**
     * Shows the WebView update prompt through the WebViewUpdateDialogCreator found by Locator;
     * onShowWebViewUpdateDialog and a cookie failure in finishWithResult also come here.
     */
    @Override
    public void showEmptyState() {
        Locator.from(this).locate(WebViewUpdateDialogCreator.class).showUpdateDialog(this);
    }

    @Override
    public void finishWithResult(int result, Intent intent) {
        // Clearing all WebView cookies before finishing means a later sign-in carries none of this
        // session's cookies; a RuntimeException here shows the update prompt but still logs, sets
        // and returns the result.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        } catch (RuntimeException e) {
            LOG.e("Web view init error on finish with result", e);
            showEmptyState();
        }
        LOG.d("MailRuAuthSDK", "activity result " + result);
        analytics.mrSdkAuth(resultCodeToString(result));
        setResult(result, intent);
        finish();
    }

    @Override
    public void hideProgress() {
        // INVISIBLE hides the spinner while keeping its layout space.
        progressView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child activity's result is passed straight through as this activity's result,
        // whatever the request code.
        finishWithResult(resultCode, data);
    }

    @Override
    public void onAccountSelected(Account account) {
        presenter.selectAccount(account);
    }

    @Override
    public void onSelectionCancelled() {
        // Dismissing account selection returns RESULT_CANCELED, logged as cancelled.
        finishWithResult(RESULT_CANCELED, null);
    }

    protected String getUserAgent() {
        return WebSettings.getDefaultUserAgent(this);
    }

    @Override
    public void onAuthFlowFinished(int resultCode, Intent data) {
        finishWithResult(resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and fullscreen flags are set before super.onCreate and
        // setContentView, since window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        MailRuAuthSdk.initialize(this);

        progressView = createProgressView();
        presenter = createPresenter(getOAuthParams());
        setContentView(progressView);
        ComponentName caller = getCallingActivity();
        // getCallingActivity is non-null only when this activity was started for a result, so a
        // plain start ends at once with RESULT_FIRST_USER.
        if (caller != null) {
            presenter.onTokenReceived(caller.getPackageName());
        } else {
            showError();
        }
    }

    protected String getLoginExtra() {
        // Login preset from the launching intent, or null when the extra is absent.
        return getIntent().getStringExtra("ru.pelraro.auth.sdk.EXTRA_LOGIN");
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }
}
