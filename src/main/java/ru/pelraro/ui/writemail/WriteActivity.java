/*
 * Hosts the mail editor. onCreate takes one of three paths: it diverts a push-launched reply to a
 * custom-tab flow when the WebView workaround is on, it exits when WebView is required but
 * unavailable, or it inflates the compose layout and, on first creation, runs CheckAccessEvent,
 * which starts a sync and adds the NewMailFragment from createNewMailFragment. Date picker,
 * snackbar, tab and back-press callbacks are then forwarded to that fragment, but only while it
 * exists. Static helpers build launch intents with document flags and attach the extras read back
 * later.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.deeplink.InternalDeeplinkNavigation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.WebViewWorkaroundManager;
import ru.pelraro.march.viewmodel.LifecycleExtensionsKt;
import ru.pelraro.portal.features.NewEmail;
import ru.pelraro.portal.kit.PortalAppLifecycleTracker;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.ui.fragments.mailbox.webview.workaround.WebViewWorkaroundViewModel;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.portal.ChangeMailboxContextDelegate;
import ru.pelraro.util.WebViewUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

@AndroidEntryPoint
public class WriteActivity extends Hilt_WriteActivity implements NewMailFragment.OnSendCompleteListener,
        DateTimePickerDialog.DateTimePickerObserver, SnackbarUpdater, ToolbarManagerResolver {

    private final static Log LOG = Log.getLog("WriteActivity");

    /**
     * Intent extra keys. OPENED_FROM_EXTRA holds an enum constant name, written by
     * putOpenedFromExtra and parsed by getOpenedFrom.
     */
    private static final String NEW_EMAIL_EXTRA = "new_email_extra";
    private static final String OPENED_FROM_EXTRA = "opened_from_extra";
    private static final String CLOUD_FILES_TAG_EXTRA = "cloud_files_tag_extra";
    /**
     * Tag under which CheckAccessEvent adds the editor fragment; lookups in this class go by
     * container id instead.
     */
    private static final String WRITE_FRAGMENT_TAG = "write_fragment";

    /**
     * Field-injected and package-private, so the members injector can assign it directly. It is
     * used only in onResume.
     */
    @Inject
    PortalAppLifecycleTracker lifecycleTracker;
    /**
     * Consulted once in onCreate to decide whether the workaround path is possible.
     */
    @Inject
    WebViewWorkaroundManager webViewWorkaroundManager;

    /**
     * Created by setupToolbar. It stays null on the workaround and WebView-error paths, which
     * return before the toolbar is set up.
     */
    private ToolbarManager toolbarManager;
    /**
     * Created only on the push-reply workaround path, in setupWebViewWorkaround.
     */
    private WebViewWorkaroundViewModel webViewWorkaroundViewModel = null;
    /**
     * Copied from the manager in onCreate; onResume reads it to decide whether to skip lifecycle
     * tracking.
     */
    private Boolean isWebViewWorkaround = false;

    /**
     * Handles one effect from the workaround view model. OpenMessageInCustomTabs logs "ok" and
     * opens its URL in a custom tab; ShowError logs the error text and shows a network-error
     * toast. Whatever the effect, including types not matched here, the activity then finishes, so
     * the progress screen closes once the first effect arrives. Returns Unit because the collector
     * expects a Kotlin function result.
     */
    private Unit handleWebViewEffect(WebViewWorkaroundViewModel.Effect effect) {
        if (effect instanceof WebViewWorkaroundViewModel.Effect.OpenMessageInCustomTabs) {
            MailAppDependencies.analytics(this).onReplyMessageInCustomTabs("ok");
            new CustomTab(((WebViewWorkaroundViewModel.Effect.OpenMessageInCustomTabs) effect).getUrl())
                    .launchCustomTab(this);
        } else if (effect instanceof WebViewWorkaroundViewModel.Effect.ShowError) {
            String error = ((WebViewWorkaroundViewModel.Effect.ShowError) effect).getError();
            MailAppDependencies.analytics(this).onReplyMessageInCustomTabs(error);
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
        }
        finish();
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Resolves the string resource and uses its text as the navigation key, so the result equals
     * createIntentForNavigation called with that string.
     */
    public static Intent createIntentForTitleRes(Context context, int titleRes) {
        return createIntentForNavigation(context, context.getString(titleRes));
    }

    /**
     * Explicit intent for the given activity class, flagged like the other intents built here to
     * open as a separate document.
     */
    public static Intent createIntentForClass(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        applyIntentFlags(intent);
        return intent;
    }

    /**
     * Asks the Navigator found through the context's Locator to build an intent for the navigation
     * string, then applies the same document flags.
     */
    public static Intent createIntentForNavigation(Context context, String navigation) {
        Navigator navigator = Locator.from(context).locate(Navigator.class);
        Intent intent = navigator.createIntent(navigation);
        applyIntentFlags(intent);
        return intent;
    }

    @Keep
    private String getSendMessageType() {
        NewMailFragment newMailFragment = getNewMailFragment();
        return newMailFragment != null ?
                newMailFragment.getSendMessageType().getAnalyticsName() :
                "unknown";
    }

    /**
     * Static accessor through which CheckAccessEvent, which holds the activity only as an object,
     * reads its opening route.
     */
    static WayToOpenNewEmail getOpenedFromOf(WriteActivity writeActivity) {
        return writeActivity.getOpenedFrom();
    }

    /**
     * NEW_DOCUMENT together with MULTIPLE_TASK makes each launch start a fresh task in the recents
     * list instead of reusing an existing one, so several editor instances can run at once.
     */
    private static void applyIntentFlags(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    }

    /**
     * Stored under NEW_EMAIL_EXTRA and read back by getNewEmailExtra through getParcelableExtra
     * when the default editor is created.
     */
    public static void putNewEmailExtra(Intent intent, NewEmail newEmail) {
        intent.putExtra(NEW_EMAIL_EXTRA, newEmail);
    }

    /**
     * Stores the constant's name rather than the enum, e.g. REPLY becomes the string "REPLY";
     * getOpenedFrom converts it back.
     */
    public static void putOpenedFromExtra(Intent intent, WayToOpenNewEmail from) {
        intent.putExtra(OPENED_FROM_EXTRA, from.name());
    }

    /**
     * Null when the launching intent carries no such extra; the value is passed straight to
     * NewMailFragment.newInstance.
     */
    private String getCloudFilesTag() {
        return getIntent().getStringExtra(CLOUD_FILES_TAG_EXTRA);
    }

    private NewEmail getNewEmailExtra() {
        return getIntent().getParcelableExtra(NEW_EMAIL_EXTRA);
    }

    /**
     * Falls back to OTHER in four cases: there is no intent, the extra is missing, the extra is
     * empty (e.g. "" gives OTHER through TextUtils.isEmpty), or WayToOpenNewEmail.from returns
     * null for the stored name.
     */
    private WayToOpenNewEmail getOpenedFrom() {
        Intent intent = getIntent();
        if (intent != null) {
            String openedFromString = intent.getStringExtra(OPENED_FROM_EXTRA);
            if (!TextUtils.isEmpty(openedFromString)) {
                WayToOpenNewEmail wayToOpenNewEmail = WayToOpenNewEmail.from(openedFromString);
                return wayToOpenNewEmail != null ? wayToOpenNewEmail : WayToOpenNewEmail.OTHER;
            }
        }
        return WayToOpenNewEmail.OTHER;
    }

    /**
     * Casts whatever fragment sits in R.id.fragment_container. The result is null before
     * CheckAccessEvent has added the editor, and each forwarding method below guards on that null.
     */
    private NewMailFragment getNewMailFragment() {
        return (NewMailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void configureStatusBar() {
        StatusBarConfigurator.applyDefaultConfiguration(this);
    }

    /**
     * Must run after setContentView because it looks up the toolbar and shadow views in the
     * compose layout. One theme configuration drives the toolbar manager, the up-indicator icon
     * and the shadow visibility.
     */
    private void setupToolbar() {
        CustomToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ToolbarManagerFactory factory = new ToolbarManagerFactory();
        ThemeConfigToolbarConfigurationCreator configurationCreator = new ThemeConfigToolbarConfigurationCreator(getApplicationContext());
        ThemeToolbarConfiguration configuration = configurationCreator.create();
        this.toolbarManager = factory.createSupportToolbarManager(this, configuration, toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can be null, hence the check. Elevation is zeroed, while the
        // visibility of the separate action_bar_shadow view comes from the configuration.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
            actionBar.setHomeAsUpIndicator(configuration.getHomeAsUpIndicator());
            actionBar.setHomeActionContentDescription(R.string.acs_close);
        }
        findViewById(R.id.action_bar_shadow).setVisibility(configuration.getShadowVisibility());
    }

    /**
     * Defaults to true; a subclass answering false skips the WebView-availability exit in
     * onCreate.
     */
    protected boolean isWebViewRequired() {
        return true;
    }

    /**
     * Shows only a progress layout while the reply URL is requested; the toolbar is never set up
     * on this path.
     */
    private void showWebViewWorkaroundLayout() {
        LOG.i("initWebViewWorkaroundLayout");
        getWindow().setBackgroundDrawableResource(R.color.window_background);
        setContentView(R.layout.progress_layout);
        configureStatusBar();
    }

    /**
     * ViewModelProvider scopes the view model to this activity, and the view model receives the
     * interactor accessor it needs. Its effects are collected on the activity lifecycle and routed
     * to handleWebViewEffect. onCreate calls this before sending the event, so the resulting
     * effect has a collector.
     */
    private void setupWebViewWorkaround() {
        webViewWorkaroundViewModel = new ViewModelProvider(this).get(WebViewWorkaroundViewModel.class);
        webViewWorkaroundViewModel.attachAccessor(getInteractorAccessor());

        LifecycleExtensionsKt.collectOnActivityLifecycle(this, webViewWorkaroundViewModel.getEffects(), effect -> {
            return handleWebViewEffect(effect);
        });
    }

    /**
     * Runs the mailbox-context delegate on the current intent. An AccessibilityException from it
     * is logged and counts as blocked, while a normal return counts as not blocked.
     */
    private boolean isWebViewAccessBlocked() {
        CommonDataManager commonDataManager = CommonDataManager.from(this);
        ChangeMailboxContextDelegate delegate = new ChangeMailboxContextDelegate(this, commonDataManager);
        try {
            delegate.handleIntent();
        } catch (AccessibilityException e) {
            LOG.e("WebView workaround AccessibilityException", e);
            return true;
        }
        return false;
    }

    /**
     * This method and the onTabChanged and onCancelled callbacks below serve the date-time picker
     * by forwarding to the editor. When no editor is in the container, the call is silently
     * dropped.
     */
    @Override
    public void onDatesSelected(Date sendTime, Date expireTime, String tag) {
        NewMailFragment newMailFragment = getNewMailFragment();
        if (newMailFragment != null) {
            newMailFragment.onDatesSelected(sendTime, expireTime, tag);
        }
    }

    /**
     * Snackbar requests are handled by the editor; replace and dismiss do nothing without it.
     */
    @Override
    public void replaceSnackbar(SnackbarParams currentParams, SnackbarParams newParams) {
        NewMailFragment newMailFragment = getNewMailFragment();
        if (newMailFragment != null) {
            newMailFragment.replaceSnackbar(currentParams, newParams);
        }
    }

    @Override
    public void onTabChanged(String tag) {
        NewMailFragment newMailFragment = getNewMailFragment();
        if (newMailFragment != null) {
            newMailFragment.onTabChanged(tag);
        }
    }

    @Override
    public void onCancelled(String tag) {
        NewMailFragment newMailFragment = getNewMailFragment();
        if (newMailFragment != null) {
            newMailFragment.onCancelled(tag);
        }
    }

    @Override
    public boolean showSnackbar(SnackbarParams snackbarParams) {
        NewMailFragment newMailFragment = getNewMailFragment();
        return newMailFragment != null && newMailFragment.showSnackbar(snackbarParams);
    }

    /**
     * Always uses the external-storage request code with requestPermissionsFor, whatever
     * permissions the list names.
     */
    @Override
    public void requestPermissions(List permissionList) {
        requestPermissionsFor(permissionList, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
    }

    /**
     * May return null; see the toolbarManager field.
     */
    @Override
    public ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    /**
     * The editor reports a finished send, and the whole screen closes.
     */
    @Override
    public void onSendComplete() {
        finish();
    }

    /**
     * The editor gets the first chance at the press. An absent or detached fragment falls back to
     * default handling, and an added fragment whose onBackPressed returns true consumes the press.
     */
    @Override
    public void onBackPressed() {
        NewMailFragment fragment = getNewMailFragment();

        if (fragment == null || !fragment.isAdded()) {
            super.onBackPressed();
            return;
        }
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before any branch, so onResume sees the flag even when this method returns early.
        isWebViewWorkaround = webViewWorkaroundManager.isWorkaroundEnabled();
        // With the workaround enabled, a reply from a push is opened in custom tabs instead of the editor
        if (isPushLaunch() && isWebViewWorkaround) {
            HeaderInfo headerInfo = getHeaderInfoFromIntent();
            // The workaround needs a message id to request the reply URL. Without header info,
            // without an id, or when mailbox access is blocked, the activity finishes with no UI.
            if (headerInfo == null || headerInfo.getMailMessageId() == null || isWebViewAccessBlocked()) {
                finish();
                return;
            }
            // Layout and view model must be ready before the event is dispatched. The method then
            // returns, so the editor, toolbar and analytics below never run on this path.
            showWebViewWorkaroundLayout();
            setupWebViewWorkaround();
            WebViewWorkaroundViewModel.Event.RequestReplyRedirectUrl event =
                new WebViewWorkaroundViewModel.Event.RequestReplyRedirectUrl(headerInfo.getMailMessageId());
            webViewWorkaroundViewModel.getEventHandler().invoke(event);
            return;
        }
        // When WebView is required but unavailable, the WEBVIEW_ERROR_URI deeplink is saved
        // through the deeplink interactor and the activity closes before any layout is set.
        if (isWebViewRequired() && !WebViewUtils.isWebViewAvailable()) {
            getDeeplinkInteractor().saveDeeplink(InternalDeeplinkNavigation.WEBVIEW_ERROR_URI);
            finish();
            return;
        }

        // The window background is set before inflating. setupToolbar depends on the views of
        // activity_write_message, so it must follow setContentView.
        getWindow().setBackgroundDrawableResource(R.color.window_background);
        setContentView(R.layout.activity_write_message);
        setupToolbar();
        configureStatusBar();

        // Runs only on first creation. After recreation the FragmentManager restores the editor
        // itself, and running the event again would add a second fragment.
        if (savedInstanceState == null) {
            AccessFragment writeFragment = getAccessFragment();
            writeFragment.getAccessorComponent().access(new CheckAccessEvent(writeFragment));
        }
        boolean isSmartReplyEnabled = hasSmartReplyExtras();

        // Logs the screen view with smart-reply and push-launch flags from inherited helpers, plus
        // the send type, which is "unknown" if the editor has not been added yet.
        MailAppDependencies.analytics(this).editMessageViewInfo(isSmartReplyEnabled, isPushLaunch(),
                isLaunchFromPushSmartReplyChoice(), hasSmartReplyStage(), hasDefaultSmartReply(),
                getSendMessageType());
    }

    /**
     * Access-checked event run through the access fragment's accessor. It starts a data sync, then
     * builds and adds the editor for the owning WriteActivity. The transaction is executed at
     * once, so the editor exists before onEventComplete marks the event done.
     */
    private static class CheckAccessEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

        /**
         * Fixed serialization version for this event class.
         */
        private static final long serialVersionUID = 4707381100629329795L;

        protected CheckAccessEvent(AccessFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().startSync();

            // The owner fragment's activity is cast to WriteActivity, so the access fragment must
            // be hosted here. The createNewMailFragment call dispatches to any subclass override.
            WriteActivity writeActivity = (WriteActivity) getOwnerOrThrow().getActivity();
            NewMailFragment writeFragment = writeActivity.createNewMailFragment(WriteActivity.getOpenedFromOf(writeActivity));
            // commitAllowingStateLoss lets the add go through even after the activity state was
            // saved, where commit would throw IllegalStateException; executePendingTransactions
            // then applies it synchronously.
            writeActivity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, writeFragment, WRITE_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
            writeActivity.getSupportFragmentManager().executePendingTransactions();

            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AccessFragment owner) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Cancelling a folder login closes the editor.
     */
    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
        finish();
    }

    /**
     * Reports the app as shown on each resume unless the workaround flag is set. That flag mirrors
     * the manager alone, so tracking is skipped whenever the workaround is enabled, not only on
     * the push path.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isWebViewWorkaround) {
            return;
        }
        lifecycleTracker.onAppShown("MailApp");
    }

    /**
     * Default editor built from the opening route, the cloud files tag and the NewEmail extra;
     * either extra may be null when the intent lacks it.
     */
    protected NewMailFragment createNewMailFragment(WayToOpenNewEmail wayToOpenNewEmail) {
        return NewMailFragment.newInstance(wayToOpenNewEmail, getCloudFilesTag(), getNewEmailExtra());
    }

    @Override
    public void dismissSnackbar(SnackbarParams snackbarParams) {
        NewMailFragment newMailFragment = getNewMailFragment();
        if (newMailFragment != null) {
            newMailFragment.dismissSnackbar(snackbarParams);
        }
    }

}
