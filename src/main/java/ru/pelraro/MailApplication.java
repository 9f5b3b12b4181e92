/*
 * Application object that splits its work by process. In the main process it gets its fields
 * injected through the Hilt base in super.onCreate, then runs the SetUp list, the startup manager,
 * session verification and the activity-lifecycle listeners. In other processes it only lets the
 * base inject and loads the Gecko libraries. Resources pass through one field: attachBaseContext
 * stores the base resources, and onCreate later swaps in the injected MailResources. The class
 * also hands WorkManager its configuration and the tracer its configurations, and gives other code
 * a Locator and typed getters built on it.
 */
package ru.pelraro;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.work.Configuration;

import dagger.Lazy;
import dagger.hilt.android.HiltAndroidApp;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.appmetricstracker.api.AppMetricsTracker;
import ru.pelraro.appmetricstracker.api.TimeTracker;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cache.MailResources;
import ru.pelraro.data.cache.StringResourcesReplacer;
import ru.pelraro.data.cmd.VerifyAppSessionCommand;
import ru.pelraro.dependencies.WorkManagerInitializerEntryPoint;
import ru.pelraro.dynamicfeature.geckoview.GeckoLibsLoader;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.march.di.Components;
import ru.pelraro.mytracker.MyTrackerWrapper;
import ru.pelraro.portal.kit.PortalAppLifecycleTracker;
import ru.pelraro.setup.AppStartupManager;
import ru.pelraro.setup.SetUp;
import ru.pelraro.setup.SetUpBuildConfigDependencies;
import ru.pelraro.setup.SetUpFactory;
import ru.pelraro.util.AppCacheCleaner;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.ForegroundPushListener;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.util.work.WorkaroundSchedulingExceptionHandler;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.ProcessUtils;
import ru.pelraro.utils.SafetyDependenciesProvider;
import ru.pelraro.utils.analytics.SessionTracker;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;
import ru.ok.tracer.HasTracerConfiguration;
import ru.ok.tracer.TracerConfiguration;

@HiltAndroidApp
public class MailApplication extends Hilt_MailApplication implements MailAppHost, Configuration.Provider, HasTracerConfiguration {

    public static final Log LOG = Log.getLog("MailApplication");

    public static final String KEY_PREF_APP_VERSION = "app_version";

    public static final String EXTRA_LOGIN = "account_login";

    private final Components mComponents = new Components();
    /**
     * The instance getters below all look services up here; sendSessionTracking instead uses the
     * static Locator.locate.
     */
    private final Locator mLocator = new Locator();
    /**
     * Null until setAccountManagerWrapper is called; nothing in this class sets it.
     */
    private AccountManagerWrapper mAccountManagerWrapper;
    /**
     * Null before attachBaseContext, then the base resources; in the main process it becomes
     * mMailResources after injection in onCreate.
     */
    private Resources mResources;
    /**
     * Stays 0 in non-main processes and until onCreate runs in the main process.
     */
    private long mAppCreationTime = 0;
    private boolean mAppUpgraded = false;

    /**
     * These fields are null until Hilt_MailApplication injects them inside super.onCreate.
     * Provider fields may hand out a new object on each get(), depending on the binding scope;
     * Lazy fields create their value on the first get() and return the same one afterwards.
     */
    @Inject
    Provider<MailAppAnalytics> mMailAppAnalytics;

    /**
     * Becomes the object returned by getResources once onCreate has run in the main process.
     */
    @Inject
    MailResources mMailResources;

    @Inject
    SafetyDependenciesProvider mSafetyDependenciesProvider;

    @Inject
    Lazy<AppCacheCleaner> mAppCacheCleaner;

    @Inject
    StringResourcesReplacer mStringResourcesReplacer;

    @Inject
    PortalAppLifecycleTracker mPortalAppLifecycleTracker;

    @Inject
    Provider<TracerConfigurator> tracerConfiguratorProvider;

    @Inject
    Lazy<AppMetricsTracker> mAppMetricsTrackerProvider;

    @Inject
    Lazy<MyTrackerWrapper> myTracker;

    @Inject Provider<AppStartupManager> appStartupManagerProvider;

    static {
        SetUpBuildConfigDependencies.configureDependencies();
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * The cast throws ClassCastException if the application context belongs to a different
     * Application class.
     */
    public static MailApplication from(Context context) {
        return (MailApplication) context.getApplicationContext();
    }

    /**
     * An IllegalStateException from the send is logged and swallowed, so setUpApplication goes on
     * to register its lifecycle listeners.
     */
    private void sendSessionTracking() {
        try {
            new VerifyAppSessionCommand(this).execute(Locator.locate(this, RequestArbiter.class));
        } catch (IllegalStateException e) {
            LOG.e("Cannot resolve", e);
        }
    }

    /**
     * Going to the foreground marks a UI entry and a session start. Going to the background
     * flushes MyTracker only when the remote configuration flag allows it; it then pauses the
     * session and hides the app from the portal tracker.
     */
    private void trackForegroundSession() {
        getLifecycleHandler().addListener(new StackedActivityLifecycleHandler.AppVisibilityListener() {
            @Override
            public void onForeground(Activity activity) {
                SessionTracker tracker = SessionTracker.getInstance(MailApplication.this);
                tracker.userEnteredUi();
                tracker.onSessionStarted();
            }

            @Override
            public void onBackground(Activity activity) {
                if (ConfigurationRepository.from(MailApplication.this).getConfiguration().getMyTrackerConfig().isTrackerFlushOnBackgroundEnabled()) {
                    // The first flush creates the MyTracker wrapper, because the field is Lazy.
                    myTracker.get().flush();
                }
                SessionTracker.getInstance(activity).onAppPaused();
                mPortalAppLifecycleTracker.hideApp();
            }
        });
    }

    /**
     * This listener fires once. Splash activities are skipped; the first other created activity is
     * recorded by its local class name, after which the listener removes itself.
     */
    private void trackUserEnteredActivity() {
        getLifecycleHandler().addCreatedListener(new StackedActivityLifecycleHandler.ActivityCreatedListener() {
            @Override
            public void onCreated(Activity activity) {
                if (activity instanceof SplashScreenActivity) {
                    return;
                }
                SessionTracker.getInstance(MailApplication.this).userEnteredInActivity(activity.getLocalClassName());
                // Removing the listener inside its own callback keeps later activities from being
                // reported.
                getLifecycleHandler().removeCreatedListener(this);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Storing the base resources here lets getResources return non-null before onCreate
        // replaces them.
        mResources = super.getResources();
    }

    /**
     * Package-private and non-final, so a subclass in this package can supply another factory;
     * setUpApplication calls it once per run.
     */
    SetUpFactory createSetUpFactory() {
        return new SetUpFactory();
    }

    @Override
    public AccountManagerWrapper getAccountManagerWrapper() {
        return mAccountManagerWrapper;
    }

    @Override
    public EventLogger getAnalyticsLogger() {
        return getLocator().locate(EventLogger.class);
    }

    public long getAppCreationTime() {
        return mAppCreationTime;
    }

    public boolean getAppUpgraded() {
        return mAppUpgraded;
    }

    @Override
    @NonNull
    public Components getComponents() {
        return mComponents;
    }

    @Keep
    public CommonDataManager getDataManager() {
        return getLocator().locate(CommonDataManager.class);
    }

    public ActivityLifecycleHandler getLifecycleHandler() {
        return getLocator().locate(ActivityLifecycleHandler.class);
    }

    @Keep
    @Override
    public Locator getLocator() {
        return mLocator;
    }

    /**
     * Each call goes through the locator to find the data manager; nothing is cached here.
     */
    public MailboxContext getMailboxContext() {
        return getDataManager().getMailboxContext();
    }

    public PushComponent getPushComponent() {
        return getLocator().locate(PushComponent.class);
    }

    /**
     * Returns the stored field rather than the superclass's resources, so after onCreate in the
     * main process every caller gets MailResources.
     */
    @Override
    public Resources getResources() {
        return mResources;
    }

    public StringResourcesReplacer getStringResourcesReplacer() {
        return mStringResourcesReplacer;
    }

    /**
     * Each call gets a fresh configurator from the provider and builds a new list.
     */
    @NonNull
    @Override
    public List<TracerConfiguration> getTracerConfiguration() {
        return tracerConfiguratorProvider.get().createTracerConfigurations();
    }

    /**
     * WorkManager reads this through Configuration.Provider. Each call builds a new Configuration
     * whose scheduling-failure handler receives the analytics Provider itself, not an instance of
     * it.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder()
                .setWorkerFactory(WorkManagerInitializerEntryPoint.Companion.createWorkerFactory(this))
                .setSchedulingExceptionHandler(new WorkaroundSchedulingExceptionHandler(this, mMailAppAnalytics))
                .build();
    }

    /**
     * In the main process mResources is the injected object and is separate from the superclass's
     * resources. The system configuration and display metrics must therefore be copied into it, or
     * lookups after a rotation or locale change would use stale values.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        if (!ProcessUtils.isMainProcess(this)) {
            super.onConfigurationChanged(newConfig);
            return;
        }
        super.onConfigurationChanged(newConfig);
        Resources systemResources = super.getResources();
        mResources.updateConfiguration(systemResources.getConfiguration(), systemResources.getDisplayMetrics());
    }

    /**
     * The order matters. The creation time is read before super.onCreate, so it covers injection
     * time. The injected fields are only set after super.onCreate, so the resources swap and
     * setUpApplication must come after it. In a non-main process the base still injects, but no
     * setup runs.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onCreate() {
        if (!ProcessUtils.isMainProcess(this)) {
            super.onCreate();
            new GeckoLibsLoader(this).loadAll();
            return;
        }
        mAppCreationTime = currentTime();
        TimeTracker.markStartTime("mail_application_init_start");
        LOG.d("Mail application is creating...");
        super.onCreate();
        mResources = mMailResources;
        setUpApplication();
        SessionTracker.getInstance(getApplicationContext()).onAppStarted();
        TimeTracker.markStartTime("mail_application_init_end");
        AppMetricsTracker tracker = mAppMetricsTrackerProvider.get();
        // Tracking starts only after all setup has finished; a null from the Lazy binding is
        // skipped instead of dereferenced.
        if (tracker != null) {
            tracker.startTracking();
        }
    }

    /**
     * Only the main process clears caches. The first memory callback creates the cleaner, because
     * the field is Lazy.
     */
    @Override
    public void onLowMemory() {
        if (!ProcessUtils.isMainProcess(this)) {
            super.onLowMemory();
            return;
        }
        LOG.w("onLowMemory(), start clearing cache");
        mAppCacheCleaner.get().onLowMemory();
        super.onLowMemory();
    }

    /**
     * The trim level is logged and passed unchanged to the cleaner and then to the superclass.
     */
    @Override
    public void onTrimMemory(int level) {
        if (!ProcessUtils.isMainProcess(this)) {
            super.onTrimMemory(level);
            return;
        }
        LOG.w("onTrimMemory(" + level + "), start clearing cache");
        mAppCacheCleaner.get().onTrimMemory(level);
        super.onTrimMemory(level);
    }

    public void setAccountManagerWrapper(AccountManagerWrapper accountManagerWrapper) {
        mAccountManagerWrapper = accountManagerWrapper;
    }

    public void setAppUpgraded(boolean appUpgraded) {
        mAppUpgraded = appUpgraded;
    }

    /**
     * SetUp objects run in list order before the safety unlock and the startups, so both see a
     * configured application. The lifecycle listeners are registered last and only see events that
     * occur after this point.
     */
    protected void setUpApplication() {
        for (SetUp setUp : createSetUpFactory().buildSetUpList()) {
            setUp.setUp(this);
        }

        mSafetyDependenciesProvider.unlockIfLocked();
        appStartupManagerProvider.get().performStartups();

        sendSessionTracking();
        trackForegroundSession();
        trackUserEnteredActivity();
        getLifecycleHandler().addListener(new ForegroundPushListener(this));
    }

    /**
     * Refreshes each transport in the order the push component returns them; an empty list does
     * nothing.
     */
    public void updateAllPushTransports() {
        for (PushMessagesTransport pushTransport : getPushComponent().getPushMessagesTransports()) {
            updatePushTransport(pushTransport);
        }
    }

    /**
     * Public so a caller can refresh a single transport; it only starts that transport's push
     * updater.
     */
    public void updatePushTransport(@NonNull PushMessagesTransport transport) {
        transport.launchPushUpdater();
    }

}
