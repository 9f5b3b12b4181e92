/*
 * Routes app launch to the right mail screen or account flow after a splash screen. onCreate hands
 * super.onCreate to the splash helper and registers a configuration listener. When configuration
 * waiting ends, the listener sends a PostResumeAccessEvent; its action hides the progress views
 * and posts finishWaitRunnable after the splash delay. That runnable runs processIntent, which
 * picks one path: an error dialog, restored or forced login, an access check, a credential
 * refresh, a switch to another valid profile, or the main screen. Account manager callbacks lead
 * back to proceedWithAccount or checkDeletedAccount, and successful paths end in
 * startMainActivity. The postResumeAccessed flag is saved across recreation and stops the routing
 * from being scheduled again.
 */
package ru.pelraro.mailapp;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.EntryPointAccessors;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Provider;

import kotlin.Unit;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.android_utils.SplashScreenCompat;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.consumer.AccountManagerCallbackHandler;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.cmd.database.ClearMailContentCmd;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileUtils;
import ru.pelraro.deeplink.DeeplinkExtractor;
import ru.pelraro.dependencies.SplashScreenEntryPoint;
import ru.pelraro.deviceinfo.DeviceInfo;
import ru.pelraro.deviceinfo.di.DeviceInfoEntryPoint;
import ru.pelraro.gamification.GamificationAnalytics;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.SetAccountEvent;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.ErrorInAccountsDialog;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.utils.AccessibilityUtils;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.SetUpGoogleMobileAds;
import ru.pelraro.util.analytics.Distributors;
import ru.pelraro.util.analytics.Partnership;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.utils.feature.reversed.matching.MatchingExtKt;
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator;
import ru.pelraro.widget.AppWidgetHelper;

@AndroidEntryPoint
public class SplashScreenActivity extends Hilt_SplashScreenActivity implements ErrorInAccountsDialog.Callback {

    private final static Log LOG = Log.getLog(SplashScreenActivity.class.getSimpleName());
    /**
     * Login of the account the launch should open, or null when none was asked for. processIntent
     * sets it, lowercased, from the account_login extra, and the credential callback overwrites it
     * with the returned account name.
     */
    private String login;

    @Nullable
    private DeviceInfo deviceInfo;

    /**
     * Becomes true once finishWaitRunnable has run processIntent, and is kept through
     * onSaveInstanceState. While it is true, onCreate registers no configuration listener, and
     * processIntent skips the logout and add-account branches.
     */
    private boolean postResumeAccessed;
    /**
     * Main-looper handler that runs finishWaitRunnable after the splash delay; onDestroy removes
     * that callback from it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held so onDestroy can unregister it; it stays null when postResumeAccessed was restored as
     * true.
     */
    @Nullable
    private CheckLoadActualConfigurationListener configurationListener;
    /**
     * Sets postResumeAccessed only after processIntent returns, so the postResumeAccessed checks
     * inside processIntent still see the value from before this run.
     */
    private final Runnable finishWaitRunnable = new Runnable() {
                @Override
                public void run() {
                    processIntent();
                    postResumeAccessed = true;
                }
            };

    @Inject
    DataManager dataManager3;
    @Inject
    AccountManagerWrapper accountManagerWrapper;
    @Inject
    PortalManager portalManager2;
    @Inject
    WebViewUpdateDialogCreator webViewUpdateDialogCreator;
    @Inject
    DeeplinkExtractor deeplinkExtractor;
    @Inject
    RequestArbiter requestArbiter;
    @Inject
    MailAppAnalytics mailAppAnalytics;
    @Inject
    ConfigurationRepository configurationRepository;
    @Inject
    InitConfigurationRepoManager initConfigurationRepoManager;
    @Inject
    ConsentManager consentManager;
    @Inject
    PerformanceMonitor performanceMonitor;
    @Inject
    NotificationAnalyticsManager notificationAnalyticsManager;
    @Inject
    Provider<GamificationAnalytics> gamificationAnalyticsProvider;
    @Inject
    Provider<NotificationHandler> notificationHandlerProvider;
    /**
     * Every addAccount call passes this callback, so a successful add always continues in
     * checkDeletedAccount through handleAccountFuture.
     */
    final AccountManagerCallback<Bundle> addAccountCallback =
            this::handleAccountFuture;
    private SplashScreenCompat splashScreenCompat;

    private void clearMailContent() {
        // Builds a command group around ClearMailContentCmd and runs it through the shared
        // RequestArbiter instead of touching the database directly.
        DatabaseCommandGroup.create(new ClearMailContentCmd(getApplication(), null)).execute(requestArbiter);
    }

    /**
     * Removes the extra from this activity's own intent and sets the intent again, so a later
     * startMainActivity on the same intent does not forward the app id a second time.
     */
    private void removeOpenAppIdExtra() {
        Intent intent = getIntent();
        intent.removeExtra("open_app_id_extra");
        setIntent(intent);
    }

    private void removeAppAccounts() {
        for (Account account : accountManagerWrapper.getAppAccounts()) {
            accountManagerWrapper.removeAccount(account, null, null);
        }
    }

    private void resetCurrentAccount() {
        CurrentAccountUtils.clearCurrentAccount(this);
    }

    /**
     * True when any app account's name equals the profile login exactly; for profile login a@x and
     * accounts [b@x, a@x], the second account matches.
     */
    private boolean hasAccountForProfile(MailboxProfile profile, AccountManagerWrapper accountManager) {
        return CollectionUtils.exists(Arrays.asList(accountManager.getAppAccounts()), account -> matchesAccount(profile, account));
    }

    /**
     * Compares the stored login to every profile with equals, so the match is case-sensitive and a
     * null login matches nothing; proceedWithAccount only calls this when login is non-null.
     */
    private boolean selectAccountByLogin() {
        for (MailboxProfile profile : dataManager3.getAccounts()) {
            if (profile.getLogin().equals(login)) {
                dataManager3.setAccount(profile);
                return true;
            }
        }
        return false;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, SplashScreenActivity.class);
    }

    /**
     * Runs when ErrorInAccountsDialog asks for a reset. It wipes mail content, cache, the current
     * account and every app account. With forceAuthorizing it starts a fresh splash and calls
     * finish(), but finish() does not return, so the widget update, push unregistering and local
     * data clearing below still run.
     */
    @Override
    public void resetAccounts(boolean forceAuthorizing) {
        clearMailContent();
        dataManager3.clearCache();
        resetCurrentAccount();
        removeAppAccounts();
        if (forceAuthorizing) {
            restartSplash();
            finish();
        }
        AppWidgetHelper.updateWidget(this);
        List<PushMessagesTransport> components = ((MailApplication) getApplicationContext()).getPushComponent().getPushMessagesTransports();
        for (PushMessagesTransport component : components) {
            component.unregister();
        }
        dataManager3.clearLocalData();
    }

    protected boolean isAppUpgraded(Context context) {
        return ((MailApplication) context.getApplicationContext()).getAppUpgraded();
    }

    @Nullable
    private Bundle buildLoginParams(@Nullable ReturnParams returnParams) {
        if (returnParams != null) {
            Bundle args = new Bundle();
            returnParams.appendParamsToStartLoginActivity(args);
            return args;
        }
        return null;
    }

    /**
     * Reached after an account is added. The deleted-account result is only logged; the route
     * depends on the unauthorized flag, which either refreshes credentials or opens the main
     * screen marked as first login.
     */
    private void checkDeletedAccount() {
        String login = dataManager3.getMailboxContext().getProfile().getLogin();
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getApplicationContext());
        LOG.d("is Account deleted = " + MailboxProfileUtils.isAccountDeleted(accountManagerWrapper, login));
        if (isUnauthorized(login)) {
            updateCredentials(login);
        } else {
            startMainActivity(true);
        }
    }

    /**
     * Sorts the profiles in their natural order and returns true at the first one that passes
     * MailboxProfileUtils.isValid and also has an app account of the same name. For profiles [a@x,
     * b@x] where only b@x has an account and is valid, it returns true at b@x.
     */
    private boolean hasMoreValidProfiles() {
        List<MailboxProfile> accounts = dataManager3.getAccounts();
        Collections.sort(accounts);
        LOG.d("hasMoreValidProfiles() after sort=" + accounts);
        for (MailboxProfile profile : accounts) {
            AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getApplication());
            if (MailboxProfileUtils.isValid(profile, this.accountManagerWrapper) && hasAccountForProfile(profile, accountManagerWrapper)) {
                return true;
            }
        }
        return false;
    }

    private void hideCorpInscription() {
        View view = findViewById(ru.pelraro.mailapp.R.id.corp_inscription);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Defaults to true until sendAppInstallEvent stores false under app_first_launch, so it
     * reports true on every launch before that event is sent.
     */
    public static boolean isFirstLaunch(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("app_first_launch", true);
    }

    private boolean hasProfile() {
        return dataManager3.getMailboxContext().getProfile() != null;
    }

    private boolean hasProxyAuthRestoreParams() {
        return getIntent().hasExtra("proxy_auth_restore_params");
    }

    /**
     * Reads the key_unauthorized user data of the com.my.mail account with that login. Calling
     * equals on the constant means missing data gives false rather than an exception.
     */
    private boolean isUnauthorized(String login) {
        String values = Authenticator.getAccountManagerWrapper(getApplication())
                .getUserData(new Account(login, "com.my.mail"), "key_unauthorized");
        return "value_unauthorized".equals(values);
    }

    private static boolean matchesAccount(MailboxProfile profile, Account account) {
        return account.name.equals(profile.getLogin());
    }

    /**
     * Each AccountManagerCallbackHandler override handles one outcome: authenticator or operation
     * errors finish the splash, and a received account goes on to checkDeletedAccount.
     */
    private void handleAccountFuture(AccountManagerFuture<Bundle> future) {
        new AccountManagerCallbackHandler(future) {
            @Override
            public void onAuthenticatorError() {
                LOG.d("mAddAc\u0441ountCallback onAuthFail()");
                finish();
            }

            @Override
            public void onOperationError() {
                LOG.d("mAddAc\u0441ountCallback onNetworkException()");
                finish();
            }

            @Override
            public void onAccountReceived(String account) {
                LOG.d("mAddAc\u0441ountCallback onSuccess()");
                checkDeletedAccount();
            }
        };
    }

    /**
     * A requested login with no matching profile gets a credential refresh first. A missing login
     * or a successful selection goes straight to the main screen.
     */
    private void proceedWithAccount() {
        if (login != null && !selectAccountByLogin()) {
            updateCredentials(login);
        } else {
            openMainScreen();
        }
    }

    /**
     * Routing entry point, run once per finishWaitRunnable. The branches are checked in order and
     * only the first that matches runs, so restore parameters win over the check_access action,
     * which wins over logout, which wins over the stored-profile checks.
     */
    private void processIntent() {
        String loginFromExtra = getIntent().getStringExtra("account_login");
        if (loginFromExtra != null) {
            login = loginFromExtra.toLowerCase(Locale.ROOT);
        }

        LOG.d("Using extra login: " + login);

        LOG.d("Sending distributors...");
        sendDistributorsIfNeeded();

        // When stored accounts are out of sync with AccountManager, routing stops here and the
        // dialog decides what happens next through resetAccounts.
        if (!dataManager3.isAllAccountsInAccountManager()) {
            LOG.d("Not all accounts are synced with AccountManager. Showing ErrorInAccountsDialog...");
            // State loss is allowed because the handler may run this after the activity state has
            // been saved.
            getSupportFragmentManager()
                    .beginTransaction().add(new ErrorInAccountsDialog(), "tag_no_accounts_dialog")
                    .commitAllowingStateLoss();

            return;
        }
        MailboxProfile profile = dataManager3.getMailboxContext().getProfile();
        LOG.d("Using profile " + profile);
        LOG.d("Using action " + getIntent().getAction());

        if (hasProxyAuthRestoreParams()) {
            restoreAuthFlow();
        } else if (TextUtils.equals("check_access", getIntent().getAction())) {
            sendAccessEvent(new CheckAccessEvent(getAccessFragment(), getIntent().getStringExtra("account_login")));
        } else if ("ru.pelraro.mailapp.ACTION_LOGOUT".equals(getIntent().getAction()) && !postResumeAccessed) {
            String serviceType = getIntent().getStringExtra("EMAIL_SERVICE_TYPE");
            LOG.d(String.format("Requesting account add with login: %s, and service type %s", login, serviceType));
            addAccountForLogin(login, serviceType, true);
        } else if (hasProfile()) {
            // When the current profile is unauthorized, the app moves to another usable profile if
            // one exists. Otherwise it asks the user through SwitchAccountEvent and releases the
            // system splash so that prompt can show.
            if (isUnauthorized(profile.getLogin())) {
                LOG.d("Profile exists but not authorized");
                if (hasMoreValidProfiles()) {
                    LOG.d("Setting next account...");
                    setNextAccount();
                } else {
                    LOG.d("No more valid accounts. Switching to next account...");
                    setPendingAccountEvent(new SwitchAccountEvent(SplashScreenActivity.this, profile));
                    splashScreenCompat.setKeepOnScreen(false);
                }
            } else {
                LOG.d("Profile exists and authorized. Loading accounts...");
                // An initialization failure shows the WebView update dialog, but routing still
                // continues into proceedWithAccount.
                try {
                    dataManager3.initialize();
                } catch (RuntimeException e) {
                    LOG.e("Web view init error on post post resume", e);
                    showWebViewUpdateDialog();
                }
                proceedWithAccount();
            }
        } else {
            if (hasMoreValidProfiles()) {
                LOG.d("Profile not exists but others are. Switching to next...");
                setNextAccount();
            } else {
                // With no profiles at all, the add-account screen is requested only on the first
                // routing run, and the splash trace stops here because this path does not reach
                // launchMainAndFinish.
                if (!postResumeAccessed) {
                    LOG.d("No accounts exists at all. Requesting next account...");
                    requestAddAccount();
                    performanceMonitor.splashScreenTrace().stop();
                }
            }
        }
    }

    private void showWebViewUpdateDialog() {
        webViewUpdateDialogCreator.showUpdateDialog(this);
    }

    /**
     * Passes whether the launching intent is a VK bind intent, so the authenticator can adapt the
     * add-account screen.
     */
    private void requestAddAccount() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_vk_app", MatchingExtKt.isFromVkBindIntent(getIntent()));
        addAccount(bundle);
    }

    /**
     * Starts the add-account flow for the com.my.mail account type with this activity as the host,
     * and disables the transition animation so the splash switches to the login screen without
     * one.
     */
    private void addAccount(Bundle bundle) {
        accountManagerWrapper.addAccount(
                "com.my.mail",
                "ru.pelraro",
                null,
                bundle,
                this,
                addAccountCallback,
                null);
        overridePendingTransition(0, 0);
    }

    /**
     * Fills the options bundle with the login, the existing-account flag, the service type and the
     * logged-out flag before opening the add-account flow.
     */
    private void addAccountForLogin(String login, String serviceType, Boolean isUserLoggedOut) {
        Bundle bundle = new Bundle();
        bundle.putString("add_account_login", login);
        bundle.putBoolean("is_login_existing_account", true);
        bundle.putString("EMAIL_SERVICE_TYPE", serviceType);
        bundle.putBoolean("is_user_logged_out", isUserLoggedOut);
        addAccount(bundle);
    }

    /**
     * Sends analytics built from the restore parameters in the intent, then opens the add-account
     * flow with those parameters, or with no options when there are none.
     */
    private void restoreAuthFlow() {
        ReturnParams returnParams = ReturnParams.fromIntent(getIntent());
        mailAppAnalytics.sendRestoreAuthFlowAnalytic(
                ReturnParams.resolveName(returnParams),
                ReturnParams.resolveIsRestore(returnParams),
                ReturnParams.resolveHasAccounts(returnParams));

        Bundle bundle = buildLoginParams(returnParams);
        addAccount(bundle);
    }

    /**
     * An empty argument falls back to the login field. The bundle carries the configured pattern
     * for suppressing OAuth on existing logins, and the result goes to updateCredentialsCallback.
     */
    private void updateCredentials(String login) {
        Account account = new Account(TextUtils.isEmpty(login) ? this.login : login, "com.my.mail");
        Bundle bundle = new Bundle();
        Pattern regex = configurationRepository.getConfiguration().getExistingLoginSuppressedOauth();
        new Authenticator.OAuthSuppressSetterGetter(bundle).setSuppressOauthPattern(regex);
        accountManagerWrapper.updateCredentials(
                account,
                "ru.pelraro",
                bundle,
                this,
                updateCredentialsCallback,
                null
        );
        overridePendingTransition(0, 0);
    }

    /**
     * Errors finish the splash. On success, the returned account name becomes the login, and
     * proceedWithAccount selects that profile or refreshes its credentials again.
     */
    final AccountManagerCallback<Bundle> updateCredentialsCallback = new AccountManagerCallback<Bundle>() {
        @Override
        public void run(AccountManagerFuture<Bundle> result) {
            new AccountManagerCallbackHandler (result) {

                @Override
                public void onAuthenticatorError() {
                    LOG.d("mUpdateCredentialsCallback onAuthFail()");
                    finish();
                }

                @Override
                public void onOperationError() {
                    LOG.d("mUpdateCredentialsCallback onNetworkException()");
                    finish();
                }

                @Override
                public void onAccountReceived(String account) {
                    LOG.d("mUpdateCredentialsCallback onSuccess");
                    login = account;
                    proceedWithAccount();
                }
            };
        }
    };

    /**
     * The extra is removed before the analytics call, so handling the same intent again does not
     * repeat the event or the notification clearing.
     */
    private void handleChallengeNotification() {
        if (getIntent().hasExtra("ChallengeNotification")) {
            getIntent().removeExtra("ChallengeNotification");
            gamificationAnalyticsProvider.get().onOpenedAppByChallengerNotification();
            notificationHandlerProvider.get().clearChallengerNotification();
        }
    }

    @Keep
    private String getAppVersion() {
        return deviceInfo.getAppVersion();
    }

    @Keep
    private String getDeviceName() {
        return DeviceInfo.getCurrentDeviceName();
    }

    @Keep
    private Distributors.Distributor getFirstDistributor() {
        return Distributors.getFirstDistributor(this);
    }

    @Keep
    private String getLanguage() {
        return deviceInfo.getLanguage();
    }

    @Keep
    private String getOsVersion() {
        return deviceInfo.getOsVersion();
    }

    @Keep
    private String getPlatform() {
        return deviceInfo.getOs();
    }

    @Keep
    private String getRegion() {
        return deviceInfo.getCountry();
    }

    /**
     * The distributor_key marker makes the partner-build event fire once per install, since
     * saveDistributor writes it before sending.
     */
    private void sendDistributorsIfNeeded() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.contains("distributor_key")) {
            saveDistributor(prefs);
        }
    }

    /**
     * Writes the marker before sending the event, so a failed send is not retried on the next
     * launch.
     */
    public void saveDistributor(SharedPreferences sharedPreferences) {
        sharedPreferences.edit().putString("distributor_key", "yes").apply();
        mailAppAnalytics.partnerBuildEvent("google", getFirstDistributor().toString());
    }

    /**
     * Writes app_first_launch as false first, which makes isFirstLaunch return false from now on,
     * then reports the install with device and accessibility details.
     */
    private void sendAppInstallEvent() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putBoolean("app_first_launch", false).apply();
        mailAppAnalytics.appInstall(getAppVersion(), getPlatform(), getOsVersion(), getLanguage(), getDeviceName(),
                getRegion(), AccessibilityUtils.getInclusiveSettings(this));
    }

    /**
     * Stored on every onPostCreate, so app_first_usage always reflects whether the current launch
     * is the first.
     */
    private void saveFirstUsage(Boolean isAppFirstLaunch) {
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putBoolean("app_first_usage", isAppFirstLaunch)
                .apply();
    }

    /**
     * When either last-value key is missing, both are rewritten from the current settings, which
     * default to true. For example, if only the avatar last value exists, it is still overwritten
     * together with the new snippet value.
     */
    private void migrateAppearanceSettings() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean hasSavedAvatarValue = defaultSharedPreferences.contains("prefs_key_appearance_avatar_last_value");
        boolean hasSavedSnippetValue = defaultSharedPreferences.contains("prefs_key_appearance_snippets_last_value");
        if (!hasSavedSnippetValue || !hasSavedAvatarValue) {
            boolean lastAvatarValue = defaultSharedPreferences.getBoolean("prefs_key_appearance_avatar", true);
            defaultSharedPreferences.edit().putBoolean("prefs_key_appearance_avatar_last_value", lastAvatarValue).apply();
            boolean lastSnippetValue = defaultSharedPreferences.getBoolean("prefs_key_appearance_snippets", true);
            defaultSharedPreferences.edit().putBoolean("prefs_key_appearance_snippets_last_value", lastSnippetValue).apply();
        }
    }

    /**
     * Selects the first profile in sorted order that passes isValid and opens the main screen.
     * Unlike hasMoreValidProfiles, it does not require a matching app account. If no profile
     * passes isValid, nothing is selected and no screen opens.
     */
    private void setNextAccount() {
        List<MailboxProfile> accounts = dataManager3.getAccounts();
        Collections.sort(accounts);
        LOG.d("setNextAccount() accounts after sort() + " + accounts);
        for (MailboxProfile profile : accounts) {
            if (MailboxProfileUtils.isValid(profile, accountManagerWrapper)) {
                dataManager3.setAccount(profile);
                LOG.d("setNextAccount() setting next: " + profile.getLogin());
                openMainScreen();
                break;
            }
        }
    }

    private void openMainScreen() {
        startMainActivity(false);
    }

    /**
     * Holds the activity weakly, so a pending configuration callback does not keep a destroyed
     * splash alive.
     */
    private static class CheckLoadActualConfigurationListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {

        private final WeakReference<SplashScreenActivity> activityRef;
        private final InitConfigurationRepoManager configRepoManager;

        private CheckLoadActualConfigurationListener(SplashScreenActivity activity, InitConfigurationRepoManager configRepoManager) {
            activityRef = new WeakReference<>(activity);
            this.configRepoManager = configRepoManager;
        }

        /**
         * Removes itself only after dispatching for a live activity. If the activity is gone or
         * finishing, onDestroy is what unregisters it.
         */
        @Override
        public void onWaitingDone() {
            SplashScreenActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.sendAccessEvent(new PostResumeAccessEvent(activity.getAccessFragment()));
                configRepoManager.removeActualConfigurationListener(this);
            }
        }
    }

    /**
     * Its action opens the main screen from the fragment's activity. It keeps the default builder,
     * so any checks that builder applies stay in force.
     */
    private static class AuthPostResumeAccessEvent extends AbstractPostResumeEvent {

        private static final long serialVersionUID = 6950053165241164469L;

        protected AuthPostResumeAccessEvent(AccessFragment fragment) {
            super(fragment);
        }

        /**
         * The cast assumes the fragment belongs to a SplashScreenActivity; requireNonNull fails
         * fast if the fragment is detached.
         */
        private static void openMainScreenFromFragment(AccessFragment fragment) {
            SplashScreenActivity activity = (SplashScreenActivity) fragment.getActivity();
            Objects.requireNonNull(activity);
            activity.openMainScreen();
        }

        @NonNull
        @Override
        protected ActionBuilder.AccessAction getAction(AccessFragment fragment) {
            return () -> SplashScreenActivity.AuthPostResumeAccessEvent.openMainScreenFromFragment(fragment);
        }

        @Override
        public boolean onCancelled() {
            return false;
        }
    }

    private static class PostResumeAccessEvent extends AbstractPostResumeEvent {

        private static final long serialVersionUID = 6950053165241164469L;

        protected PostResumeAccessEvent(AccessFragment fragment) {
            super(fragment);
        }

        /**
         * Hides the progress bar and text, then posts finishWaitRunnable after the splash delay
         * from the settings, so routing starts only after that pause.
         */
        private void hideLoadingAndPostDelayed(AccessFragment fragment) {
            SplashScreenActivity activity = (SplashScreenActivity) fragment.getActivity();
            Objects.requireNonNull(activity);

            hideView(activity, R.id.progress_bar);
            hideView(activity, R.id.textView);

            activity.getHandler().postDelayed(
                    activity.getFinishWaitRunnable(), BaseSettingsActivity.getSplashDelay(activity)
            );
        }

        @NonNull
        @Override
        protected ActionBuilder.AccessAction getAction(AccessFragment fragment) {
            return () -> hideLoadingAndPostDelayed(fragment);
        }

        @Override
        public boolean onCancelled() {
            return false;
        }

        /**
         * Drops the authorized-access check because this event has to run before any account has
         * been chosen or authorized.
         */
        @Override
        protected ActionBuilderImpl<?> prepareBuilder(AccessCallBackHolder callBackHolder, CommonDataManager dataManager) {
            return super.prepareBuilder(callBackHolder, dataManager).withoutAuthorizedAccessCheck();
        }

        private void hideView(Activity activity, int viewId) {
            View view = activity.findViewById(viewId);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared flow for post-resume events. It resolves the owning fragment and data manager, runs
     * the subclass action through the builder, then marks the event complete.
     */
    private static abstract class AbstractPostResumeEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

        private static final long serialVersionUID = 8837108892653391093L;

        protected AbstractPostResumeEvent(AccessFragment accessFragment) {
            super(accessFragment);
        }

        @Override
        public boolean onCancelled() {
            return false;
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            AccessFragment fragment = getOwnerOrThrow();
            ActionBuilderImpl<?> builder = prepareBuilder(callBackHolder, getDataManagerOrThrow());
            ActionBuilder.AccessAction action = getAction(fragment);
            builder.doAction(action);
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AccessFragment fragment) {
            return new EmptyCallHandler();
        }

        @NonNull
        protected abstract ActionBuilder.AccessAction getAction(AccessFragment fragment);

        /**
         * Subclasses can override this to add options to the builder, as PostResumeAccessEvent
         * does.
         */
        protected ActionBuilderImpl<?> prepareBuilder(AccessCallBackHolder callBackHolder, CommonDataManager dataManager) {
            return new ActionBuilderImpl<>(dataManager.getApplicationContext(), dataManager)
                    .withAccessCallBack(callBackHolder);
        }
    }

    /**
     * Handles the check_access action for the login taken from the intent extra, not from the
     * login field.
     */
    private static class CheckAccessEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

        private static final long serialVersionUID = 4238563688110774995L;
        private final String mLogin;

        protected CheckAccessEvent(AccessFragment accessFragment, String login) {
            super(accessFragment);
            mLogin = login;
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            BaseMailboxContext mailBoxContext = new BaseMailboxContext(new MailboxProfile(mLogin));
            new AuthAccess(getAppContextOrThrow(), mailBoxContext).checkAccess();
            ((SplashScreenActivity) getOwnerOrThrow().getActivity()).openMainScreen();
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AccessFragment fragment) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Prompt shown when the current profile is unauthorized and no other valid profile exists.
     */
    private static class SwitchAccountEvent extends SetAccountEvent<SplashScreenActivity> {

        private static final long serialVersionUID = -8353169265988414299L;

        public SwitchAccountEvent(SplashScreenActivity ownerActivity, MailboxProfile profile) {
            super(ownerActivity, ownerActivity, profile);
        }

        /**
         * Cancel leads to a new account, while sign-in refreshes the credentials of this event's
         * login.
         */
        @Override
        public void onCancelButtonClick() {
            ((SplashScreenActivity) getActivity()).requestAddAccount();
        }

        @Override
        public void onSignInButtonClick() {
            SplashScreenActivity activity = (SplashScreenActivity) getActivity();
            activity.updateCredentials(getLogin());
        }
    }

    /**
     * Hilt fills the injected fields during super.onCreate, which only runs through continueCreate
     * inside installSplash. The performance monitor and configuration are therefore read from the
     * application entry point, and the injected fields below rely on continueCreate having run by
     * then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SplashScreenEntryPoint entryPoint = EntryPointAccessors.fromApplication(getApplicationContext(),
                SplashScreenEntryPoint.class);
        entryPoint.getPerformanceMonitor().splashScreenTrace().start();
        LOG.d("SplashScreenActivity onCreate");
        boolean useSystemSplash = entryPoint.getConfigurationRepository().getConfiguration().getUseSystemSplash();
        splashScreenCompat = new SplashScreenCompat(useSystemSplash,this, R.layout.splash_screen);
        splashScreenCompat.installSplash(() -> continueCreate(savedInstanceState));

        // A recreated activity that has already routed keeps the flag, so the listener is not
        // registered and routing is not scheduled again.
        if (savedInstanceState != null) {
            postResumeAccessed = savedInstanceState.getBoolean("extra_post_resume_accessed");
        }
        if (!postResumeAccessed) {
            configurationListener = new CheckLoadActualConfigurationListener(this, initConfigurationRepoManager);
            initConfigurationRepoManager.addActualConfigurationListener(configurationListener);
        }

        // Binds the data manager to this activity before any routing uses it.
        dataManager3.updateContext(this);
        deviceInfo = DeviceInfoEntryPoint.deviceInfoFactory(this).getDeviceInfo();

        if (BuildVariantHelper.isVK() || BuildVariantHelper.isCorpInscriptionHidden()) {
            hideCorpInscription();
        }

        // The configuration's mobile-ads flag is passed to the ads setup as it is.
        boolean isDisabled = configurationRepository.getConfiguration().getAdConfig().isMobileAdsInitializationEnabled();
        SetUpGoogleMobileAds.initialize(getApplicationContext(), isDisabled);

        Intent intent = getIntent();
        if (intent != null) {
            deeplinkExtractor.extract(intent);
        }
        migrateAppearanceSettings();
        Partnership.INSTANCE.sendFirstLaunchPartnership(getApplicationContext(), mailAppAnalytics);
        handleChallengeNotification();
    }

    /**
     * Removes the pending runnable so processIntent cannot run on a destroyed activity, and
     * unregisters the listener that onWaitingDone left in place.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacks(finishWaitRunnable);
        if (configurationListener != null) {
            initConfigurationRepoManager.removeActualConfigurationListener(configurationListener);
        }
    }

    /**
     * Returns null only to fit the Kotlin Unit callback type expected by installSplash.
     */
    private Unit continueCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        return null;
    }

    private Handler getHandler() {
        return mainHandler;
    }

    private Runnable getFinishWaitRunnable() {
        return finishWaitRunnable;
    }

    /**
     * Restarts this activity with CLEAR_TOP so the splash runs again from the start.
     */
    private void restartSplash() {
        Intent intent = createIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Deep links arriving on an existing instance are extracted too, but routing is not run again
     * here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            deeplinkExtractor.extract(intent);
        }
    }

    /**
     * On a first launch or after an upgrade, the data manager context is initialized. Only a first
     * launch also flags notification analytics and sends the install event.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        LOG.d("SplashScreenActivity finish onPostCreate");

        boolean isAppFirstLaunch = isFirstLaunch(this);
        saveFirstUsage(isAppFirstLaunch);

        if (isAppFirstLaunch || isAppUpgraded(this)) {
            dataManager3.initContext(getApplicationContext());
            if (isAppFirstLaunch) {
                notificationAnalyticsManager.setFirstLaunch(true);
                sendAppInstallEvent();
            }
        }
    }

    /**
     * Chooses the portal screen when portal mode is active and the mail list screen otherwise, and
     * moves any open_app_id_extra from this intent to the new one. The launch waits until consent
     * has been initialized.
     */
    private void startMainActivity(boolean isFirstLogin) {
        Intent intent;
        String openAppId = getIntent().getStringExtra("open_app_id_extra");
        if (portalManager2.isPortalModeActive()) {
            intent = new Intent(this, MailPortalActivity.class);
            if (!TextUtils.isEmpty(openAppId)) {
                intent.putExtra("open_app_id_extra", openAppId);
                removeOpenAppIdExtra();
            }
        } else {
            intent = new Intent(this, SlideStackActivity.class);
            if (!TextUtils.isEmpty(openAppId)) {
                intent.putExtra("open_app_id_extra", openAppId);
                removeOpenAppIdExtra();
            }
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (isFirstLogin) {
            intent.putExtra("first_login", true);
        }
        consentManager.runAfterConsentInit(() -> launchMainAndFinish(intent));
    }

    /**
     * Stops the splash trace after finishing, which closes the measurement started in onCreate.
     * Returns null only for the Kotlin Unit callback type.
     */
    private Unit launchMainAndFinish(Intent intent) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();

        performanceMonitor.splashScreenTrace().stop();
        return null;
    }

    /**
     * Saves the routing flag so recreation after routing does not schedule processIntent again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("extra_post_resume_accessed", postResumeAccessed);
    }

    /**
     * Opens the splash with the logout action and the login. processIntent lowercases the login
     * and re-adds it as a logged-out account, as long as routing has not already run in that
     * instance.
     */
    public static void startLogoutFlow(Context context, String login) {
        Intent intent = SplashScreenActivity.createIntent(context);
        intent.putExtra("account_login", login);
        intent.setAction("ru.pelraro.mailapp.ACTION_LOGOUT");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
