/*
 * Provides the EventLogger service in two stages. At first an EventLoggerCache is handed out. Once
 * the actual configuration has loaded and the license agreement condition is met, initialize
 * builds the real EventLoggerImpl and adds the enabled analytics back ends. It then replays what
 * the cache collected and registers the real logger in place of the cache. A configuration
 * listener, followed where needed by a license listener, triggers initialize, and each listener
 * removes itself after it fires.
 */
package ru.pelraro.setup;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.EventLogger;
import ru.pelraro.analytics.MailAnalyticInitializer;
import ru.pelraro.analytics.StatisticEnabledResolverImpl;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.cmd.SendLogsFromEventLoggerCacheCommand;
import ru.pelraro.dependencies.AppModuleEntryPoint;
import ru.pelraro.deviceinfo.di.DeviceInfoEntryPoint;
import ru.pelraro.survey.triggers.CsatTriggersEventsListener;
import ru.pelraro.ui.RadarLoggerActivityCallback;
import ru.pelraro.util.InitThirdPartyLibrariesManager;
import ru.pelraro.util.ItaliaOnlineAnalyticsLogger;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.analytics.counter.SessionEventLoggerCounter;
import ru.pelraro.util.analytics.logger.AdditionalAnalyticsParamsProvider;
import ru.pelraro.util.analytics.logger.AppsFlyerEventLogger;
import ru.pelraro.util.analytics.logger.EventLoggerCache;
import ru.pelraro.util.analytics.logger.EventLoggerImpl;
import ru.pelraro.util.analytics.logger.FirebaseAnalyticsLogger;
import ru.pelraro.util.analytics.logger.LogEventLogger;
import ru.pelraro.util.analytics.logger.MyTrackerBetaEventLogger;
import ru.pelraro.util.analytics.logger.MyTrackerEventLogger;
import ru.pelraro.util.analytics.logger.radar.RadarEventLogger;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

class SetUpApplicationEventAnalytics extends SetUpService<EventLogger> {

    static final Log LOG = Log.getLog("SetUpApplicationEventAnalytics");

    protected SetUpApplicationEventAnalytics() {
        super(EventLogger.class);
    }

    /**
     * Adds the MyTracker logger and registers it in the locator for direct lookup. Its segment
     * parameters are refreshed from the configuration on each actual-configuration callback,
     * because this listener is never removed.
     */
    private void addMyTrackerLogger(EventLoggerImpl eventLogger, Application app) {
        MyTrackerEventLogger myTrackerEventLogger = new MyTrackerEventLogger(app);

        Locator.from(app).locate(InitConfigurationRepoManager.class)
                .addActualConfigurationListener(() -> {
                    applyMyTrackerSegments(app, myTrackerEventLogger);
                });

        eventLogger.addEventLogger(myTrackerEventLogger);

        Locator.from(app).register(MyTrackerEventLogger.class, myTrackerEventLogger);
    }

    private static void applyMyTrackerSegments(Application app, MyTrackerEventLogger myTrackerEventLogger) {
        final Configuration configuration = ConfigurationRepository.from(app).getConfiguration();
        myTrackerEventLogger.getParamsProvider().putParameters(configuration.getSegments());
    }

    protected void addAnalyticsLoggers(EventLoggerImpl eventLogger, Application app) {
        // With statistics disabled no external back end is added, which leaves only the log logger
        // and any CSAT listener from initialize.
        if (!isStatisticEnabled()) {
            return;
        }

        final Configuration configuration = ConfigurationRepository.from(app).getConfiguration();

        LOG.d("Add analytics loggers");

        // Radar is both an event sink and an activity lifecycle callback, so it is registered
        // twice.
        if (configuration.isRadarStatsEnabled()) {
            RadarEventLogger radarLogger = new RadarEventLogger(app);
            eventLogger.addEventLogger(radarLogger);
            app.registerActivityLifecycleCallbacks(new RadarLoggerActivityCallback(radarLogger));
        }
        eventLogger.addEventLogger(new AppsFlyerEventLogger(app, DeviceInfoEntryPoint.obtainDeviceIdProvider(app)));
        eventLogger.addEventLogger(new ItaliaOnlineAnalyticsLogger(app));
        eventLogger.addEventLogger(new FirebaseAnalyticsLogger(FirebaseAnalytics.getInstance(app)));
        // SetUpMyTracker.init runs before the MyTracker logger is added. The beta logger, which
        // receives the composite logger itself, is added last.
        SetUpMyTracker setUpMyTracker = new SetUpMyTracker();
        setUpMyTracker.init(app);
        addMyTrackerLogger(eventLogger, app);
        eventLogger.addEventLogger(new MyTrackerBetaEventLogger(app, eventLogger));
    }

    protected void initialize(Application app) {
        final Locator locator = Locator.from(app);
        final AdditionalAnalyticsParamsProvider provider = locator.locate(AdditionalAnalyticsParamsProvider.class);
        final SessionEventLoggerCounter sessionEventLoggerCounter = AppModuleEntryPoint.eventLoggerCounter(app);
        // Combines the additional params provider with the session counter; every sink added below
        // receives events through this composite.
        final EventLoggerImpl eventLogger = new EventLoggerImpl(provider, sessionEventLoggerCounter);
        // Added unconditionally and before the back ends, so events are always logged locally.
        eventLogger.addEventLogger(new LogEventLogger());
        addAnalyticsLoggers(eventLogger, app);
        // getCsatTrigggerEventListener may return null; then no CSAT listener is attached.
        CsatTriggersEventsListener triggersEventsListener = CsatTriggersEventsListener.getCsatTrigggerEventListener(app);
        if (triggersEventsListener != null) {
            eventLogger.addEventLogger(triggersEventsListener);
        }
        final RequestArbiter requestArbiter = Locator.locate(app, RequestArbiter.class);
        // The located EventLogger must still be the cache from onCreateServiceImpl. This lookup
        // has to come before the register call below, which replaces the cache; otherwise the cast
        // would fail. The cached events are then sent into the new logger through the request
        // arbiter.
        new SendLogsFromEventLoggerCacheCommand(eventLogger, (EventLoggerCache) locator.locate(EventLogger.class))
                .execute(requestArbiter);
        locator.register(EventLogger.class, eventLogger);
        // The analytic initializer receives the real logger only after it has replaced the cache.
        locator.locate(MailAnalyticInitializer.class).init(eventLogger);

        // Third-party libraries are marked initialized only once all loggers are in place.
        InitThirdPartyLibrariesManager.from(app).markInitialized();
    }

    /**
     * Overridable hook that decides whether external back ends are added.
     */
    protected boolean isStatisticEnabled() {
        return new StatisticEnabledResolverImpl().isStatisticEnabled();
    }

    private class CheckLoadActualConfigurationListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
        private final MailApplication application;

        CheckLoadActualConfigurationListener(MailApplication application) {
            this.application = application;
        }

        private void unregister() {
            application.getLocator().locate(InitConfigurationRepoManager.class).removeActualConfigurationListener(this);
        }

        /**
         * When isAgreementRequired() returns true it initializes at once; otherwise it defers
         * initialize until the agreement is accepted. In both cases it then removes itself from
         * the configuration manager, so a later callback does not repeat this.
         */
        @Override
        public void onWaitingDone() {
            final LicenseAgreementManager licenseAgreementManager = application.getLocator().locate(LicenseAgreementManager.class);
            if (licenseAgreementManager.isAgreementRequired()) {
                LOG.d("Can init third party libraries on success load actual configuration");
                initialize(application);
            } else {
                licenseAgreementManager.addListener(new LicenseAgreementListener(application));
            }
            unregister();
        }
    }

    private class LicenseAgreementListener implements LicenseAgreementManager.LicenseAgreementListener {

        private final MailApplication application;

        LicenseAgreementListener(MailApplication application) {
            this.application = application;
        }

        /**
         * Initializes, then detaches, so later acceptance callbacks do not run initialize a second
         * time.
         */
        @Override
        public void onAccepted() {
            initialize(application);
            application.getLocator().locate(LicenseAgreementManager.class).removeListener(this);
        }
    }


    @Override
    public EventLogger onCreateServiceImpl(MailApplication app) {
        // The cache is returned as the service straight away; callers log into it until initialize
        // swaps in the real logger.
        final EventLoggerCache cache = new EventLoggerCache();
        app.getLocator().locate(InitConfigurationRepoManager.class).addActualConfigurationListener(new CheckLoadActualConfigurationListener(app));
        return cache;
    }
}
