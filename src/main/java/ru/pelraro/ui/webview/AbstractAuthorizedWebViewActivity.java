/*
 * Base screen that shows a web page for an account in a WebView and acts as the View of a
 * presenter that holds the page logic. onCreate builds things in a fixed order: layout, progress
 * bar, WebView, the subclass's interactor, the subclass's presenter with the account login,
 * presenter init, file chooser delegate, page load, then toolbar and status bar. A
 * RuntimeException anywhere in that setup saves the web view error deeplink and finishes the
 * screen. Subclasses supply the interactor and presenter and may change the layout, toolbar
 * configuration and up-arrow handling.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.my.mail.R;

import kotlin.Unit;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.deeplink.InternalDeeplinkNavigation;
import ru.pelraro.kit.analytics.Analytics;
import ru.pelraro.kit.analytics.EmptyAnalytics;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.AccessActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.view.pulltorefresh.IndeterminateProgressBar;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.webcomponent.chrome.file.chooser.WebViewFileChooserDelegate;
import ru.pelraro.webcomponent.chrome.file.chooser.WebViewFileReceiver;

public abstract class AbstractAuthorizedWebViewActivity<P extends AuthorizedWebViewPresenter, I extends WebViewInteractor>
        extends AccessActivity implements AuthorizedWebViewPresenter.View {

    private final static Log log = Log.getLog("AbstractAuthorizedWebViewActivity");
    /**
     * Null until onCreate has created it; openFileChooser calls it directly.
     */
    private WebViewFileChooserDelegate fileChooserDelegate;

    /**
     * Assigned by createPresenter in onCreate; it stays null if setup fails before that, which is
     * why finish checks it.
     */
    protected AuthorizedWebViewPresenter presenter;
    private WebView webView;
    /**
     * Passed to the file chooser delegate as it is when onCreate creates that delegate, so a
     * subclass that wants other analytics must set this field before then.
     */
    protected Analytics analytics = new EmptyAnalytics();
    private IndeterminateProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(getLayoutId());
            // The layout from getLayoutId must hold a view with this id; a view of another type
            // makes the cast throw, and the catch below then ends the screen.
            progressBar = (IndeterminateProgressBar) findViewById(com.vk.qr.R.id.progress);
            webView = (WebView) findViewById(R.id.authorized_web_view);
            WebViewInteractor interactor = createInteractor(webView);
            presenter = createPresenter(this, interactor, getAccountLogin());
            // init runs before load, and load waits until the file chooser delegate exists, so the
            // page can ask for a file as soon as it starts loading.
            presenter.init();
            fileChooserDelegate = createFileChooserDelegate();
            presenter.load();

            setupToolbar();
            configureStatusBar();
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        } catch (RuntimeException e) {
            log.e("Web view init error", e);
            finishWithDeeplink();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // The toolbar up arrow is routed to goBack, which by default acts like the back key;
        // subclasses override goBack to change it.
        goBack();
        return true;
    }

    protected void goBack() {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, not only when the screen is finishing, and sets the close animation
        // to match the open animation set in onCreate.
        overridePendingTransition(0, R.anim.activity_close_exit);
    }

    protected int getLayoutId() {
        return R.layout.web_view_activity;
    }

    private void finishAsync() {
        // The Handler uses the calling thread's looper, so finish runs only after the current
        // call, such as onNotAuthorized, has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private WebViewFileChooserDelegate createFileChooserDelegate() {
        // File chooser errors are shown as a long toast through handleError.
        return new WebViewFileChooserDelegate(this, this, error -> handleError(error), analytics);
    }

    @Override
    public void processError(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setToolbarTitle(String title) {
        // The action bar exists only once setupToolbar has run in onCreate.
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean openFileChooser(WebChromeClient.FileChooserParams params, WebViewFileReceiver fileReceiver) {
        return fileChooserDelegate.openFileChooser(params, fileReceiver);
    }

    protected AuthorizedWebViewPresenter getPresenter() {
        return presenter;
    }

    /**
     * Subclasses may override this; setupToolbar passes the value straight to ToolbarConfigurator.
     */
    protected ThemeToolbarConfiguration getToolbarConfiguration() {
        return null;
    }

    @Override
    public void onNotAuthorized(String login) {
        Toast.makeText(this, getString(R.string.error_you_not_authorizes, login), Toast.LENGTH_LONG)
                .show();
        finishAsync();
    }

    protected String getExtraUrl() {
        // Null when the intent has no extra_url.
        return getIntent().getStringExtra("extra_url");
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void openIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void openDeeplink() {
        finishWithDeeplink();
    }

    @Override
    public void finish() {
        // Goes through getPresenter so a subclass override is honoured; onFinish must run before
        // the activity is actually finished.
        AuthorizedWebViewPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onFinish();
        }
        super.finish();
    }

    private String getAccountLogin() {
        Intent intent = getIntent();
        // An intent with a non-empty account_login uses it; an empty or missing extra falls back
        // to the current mailbox profile's login, and with no profile the result is null.
        String login = intent.getStringExtra("account_login");
        if (!TextUtils.isEmpty(login)) {
            return login;
        }
        MailboxProfile profile = ((MailApplication) getApplication()).getMailboxContext().getProfile();
        return profile != null ? profile.getLogin() : null;
    }

    protected abstract WebViewInteractor createInteractor(WebView webView);

    protected abstract AuthorizedWebViewPresenter createPresenter(Context context, WebViewInteractor interactor,
            String login);

    protected void setupToolbar() {
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title stays empty until the page sets one through setToolbarTitle.
        getSupportActionBar().setTitle("");
        ToolbarConfigurator configurator = new ToolbarConfigurator();
        ToolbarManager toolbarManager = configurator.createToolbarManagerWithConfiguration(this, toolbar,
                getToolbarConfiguration());
        getSupportActionBar().setHomeAsUpIndicator(toolbarManager.getConfiguration().getHomeAsUpIndicator());
    }

    @Override
    public void openLink(String url) {
        log.i("Open link");
        // The Navigator resolves the URL to a path, and the result is observed on the main thread
        // by a PendingActionObserver that runs it with this activity as context.
        Locator.from(this).locate(Navigator.class)
                .findPathFor(url)
                .observe(Schedulers.mainThread(),
                        new PendingActionObserver(new ActivityContextExecutor(this)));
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // A show request works only when the trusted-URLs loading view flag is on; with the flag
        // off it changes nothing, while a hide request always hides and stops the bar.
        if (visible && isLoadingViewEnabled()) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setLoadState(true);
        } else if (!visible) {
            progressBar.setVisibility(View.GONE);
            progressBar.setLoadState(false);
        }
    }

    private void configureStatusBar() {
        StatusBarConfigurator.configure(this);
    }

    private boolean isLoadingViewEnabled() {
        // The configuration is read again on every call, so a changed flag applies to the next
        // progress update.
        return ConfigurationRepository.from(getApplicationContext()).getConfiguration().getWebViewConfig()
                .isTrustedUrlsLoadingViewEnabled();
    }

    protected boolean shouldChangeAccount() {
        Intent intent = getIntent();
        // False when the extra is absent.
        return intent.getBooleanExtra("extra_change_account", false);
    }

    private void finishWithDeeplink() {
        // Used both for setup failures and when the presenter asks to open a deeplink; the error
        // URI is stored before the screen closes.
        getDeeplinkInteractor().saveDeeplink(InternalDeeplinkNavigation.WEBVIEW_ERROR_URI);
        finish();
    }

    /**
     * Returns Unit.INSTANCE because the file chooser delegate takes a Kotlin function.
     */
    private Unit handleError(String message) {
        processError(message);
        return Unit.INSTANCE;
    }
}
