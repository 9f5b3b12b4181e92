/*
 * Wires the portal kit into the mail application at startup. setUp gathers services from Locator,
 * Hilt entry points and the configuration repository. It builds the kit configuration, auth
 * manager, cookie factory, router, URL handler and analytics, then hands all of them to
 * PortalKit.initialize in one call and registers the calendar and notes features afterwards.
 * Several objects need earlier ones, so the local order matters: the auth manager comes before the
 * cookie factory, the navigator before the router, and the router before the URL handler.
 * Analytics starts with a logging and caching logger. When statistics are enabled, MyTracker is
 * attached later from configuration and license listeners, and the cached events are then sent to
 * it through a command run on the RequestArbiter.
 */
package ru.pelraro.setup

import android.app.NotificationManager
import android.content.Context
import android.widget.ImageView

import com.google.gson.Gson
import com.my.mail.R

import dagger.hilt.android.EntryPointAccessors

import ru.pelraro.MailApplication
import ru.pelraro.analytics.EventLogger
import ru.pelraro.analytics.StatisticEnabledResolverImpl
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.auth.Authenticator
import ru.pelraro.calendar.api.navigation.CalendarFeature
import ru.pelraro.calendar.api.navigation.CalendarFeatureStub
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.cmd.SendLogsFromEventLoggerCacheCommand
import ru.pelraro.dependencies.AppModuleEntryPoint
import ru.pelraro.dependencies.SetUpEntryPoint
import ru.pelraro.deviceinfo.di.DeviceInfoEntryPoint
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.auth.analytics.AuthAnalytics
import ru.pelraro.kit.auth.info.AuthKitConfig
import ru.pelraro.kit.network.tools.interceptors.NetworkInterceptorFactory
import ru.pelraro.logic.auth.VkPortalAppAuthHelperImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.logic.universallink.PortalUniversalLinkHandler
import ru.pelraro.logic.universallink.QueryParamUniversalLinkHandler
import ru.pelraro.mini_mail_api.MiniMailManager
import ru.pelraro.notes.api.navigation.NotesFeature
import ru.pelraro.portal.PortalKitInitializerImpl
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.api.MailApiHostResolverImpl
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.navigation.PortalTabSelectionHandlerIml
import ru.pelraro.portal.app.adapter.notifications.config.ExperimentNotificationConfig
import ru.pelraro.portal.app.adapter.tabIndicator.PortalTabUnreadIndicatorManagerImpl
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactoryImpl
import ru.pelraro.portal.app.adapter.web.configurator.cookie.EmptyCookieKitFactory
import ru.pelraro.portal.app.adapter.web.handler.MailUrlHandler
import ru.pelraro.portal.kit.AppInitializer
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.auth.MailSessionCookieProvider
import ru.pelraro.portal.kit.auth.PortalAccountManager
import ru.pelraro.portal.kit.auth.PortalAuthManager
import ru.pelraro.portal.kit.auth.PortalAuthProvider
import ru.pelraro.portal.kit.auth.TrustedUrlsResolverImpl
import ru.pelraro.portal.kit.auth.WebViewTrustedUrlHostProvider
import ru.pelraro.portal.kit.bottombar.BottomBarManager
import ru.pelraro.portal.kit.config.AppsSource
import ru.pelraro.portal.kit.config.PermittedCookieProviderImpl
import ru.pelraro.portal.kit.routing.AppUrlNavigatorImpl
import ru.pelraro.portal.kit.routing.NavigatorImpl
import ru.pelraro.portal.kit.routing.PortalRouter
import ru.pelraro.portal.kit.search.CallsDelegateImpl
import ru.pelraro.portal.kit.search.ContactsNavigatorImpl
import ru.pelraro.portal.kit.search.SearchHostResolverImpl
import ru.pelraro.portal.kit.search.SingleSearchNavigatorImpl
import ru.pelraro.portal.kit.util.PortalAnalytics
import ru.pelraro.portal.kit.utils.ImageLoader
import ru.pelraro.portal.ui.MailItemUiEventSender
import ru.pelraro.timespent.storage.TimeSpentStorage
import ru.pelraro.ui.webview.WebViewLinkProviderImpl
import ru.pelraro.util.DebugUtils
import ru.pelraro.util.LicenseAgreementManager
import ru.pelraro.util.PortalLoggerCreator
import ru.pelraro.util.TrustedUrlsMatcher
import ru.pelraro.util.analytics.logger.AdditionalAnalyticsParamsProvider
import ru.pelraro.util.analytics.logger.EventLoggerCache
import ru.pelraro.util.analytics.logger.EventLoggerImpl
import ru.pelraro.util.analytics.logger.LogEventLogger
import ru.pelraro.util.analytics.logger.MyTrackerEventLogger
import ru.pelraro.util.push.PortalNotificationsHandlerImpl
import ru.pelraro.util.push.router.PortalPendingIntentFactory
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.handler.CompositeUrlHandler
import ru.pelraro.webcomponent.handler.UrlHandler

/**
 * Runs as one SetUp step and keeps no fields, so every object it creates lives on only through
 * what is handed to PortalKit, the feature provider and the listeners it registers.
 */
class SetUpPortalKit : SetUp {

    /**
     * Everything is built on the calling thread with no try/catch, so a failing lookup,
     * constructor or cast ends setUp with that exception.
     */
    override fun setUp(application: MailApplication) {
        val isTestMode = DebugUtils.isReleaseBuild()
        val portalManager = Locator.from(application).locate(PortalManager::class.java)
        val mailItemEventSender = Locator.from(application).locate(MailItemUiEventSender::class.java)
        val context = application.applicationContext
        // The configuration is read once here and reused for the mail app configuration, the calls
        // config, the notification settings and the navigator; later steps read
        // configurationRepository.configuration again and get whatever object the repository holds
        // at that moment.
        val configurationRepository = ConfigurationRepository.from(context)
        val configuration = configurationRepository.configuration
        val searchConfig = SearchConfig.getInstance(application)
        val webViewLinkProvider = WebViewLinkProviderImpl(application)
        val mailAppConfiguration = PortalMailAppConfigurationImpl(
            application.applicationContext,
            configurationRepository,
            configuration,
            searchConfig,
            webViewLinkProvider
        )
        val commonDataManager = CommonDataManager.from(application)
        val deviceIdProvider = DeviceInfoEntryPoint.obtainDeviceIdProvider(application)
        // The contacts and single-search navigators and the calls delegate are used only inside
        // the SearchHostResolverImpl of the kit configuration.
        val contactsNavigator = ContactsNavigatorImpl(context)
        val singleSearchNavigator = SingleSearchNavigatorImpl(context)
        val callsDelegate = CallsDelegateImpl(application, commonDataManager, configuration.callsConfig)
        // The tagged portalLogger further down is derived from this logger through createLogger.
        val logger = PortalLoggerCreator.createLogger()
        val notificationsConfig = configuration.portal.notifications
        // experimentConfig stays null when the notifications config has no experiment, and the kit
        // then receives null. Importance text examples: " 4" trims to a number and is used as 4,
        // "High" lowercases to "high" and maps to IMPORTANCE_HIGH, and "loud" falls back to
        // IMPORTANCE_DEFAULT.
        val experimentConfig = notificationsConfig.experiment?.let {
            ExperimentNotificationConfig(
                appId = it.appId,
                experimentId = it.experimentId,
                channelImportance = parseChannelImportance(it.importance),
                channelName = it.channelName,
                isSoundEnabled = it.isSoundEnabled,
                isVibrationEnabled = it.isVibrationEnabled
            )
        }

        // Created before the kit so that the same instance backs PortalAnalytics; at this point it
        // only logs and caches, and listeners may attach MyTracker to it later.
        val analyticsEventLogger = createAnalyticsEventLogger(application)
        val analytics = PortalAnalytics(eventLogger = analyticsEventLogger)

        val kitInitializer = PortalKitInitializerImpl()
        // Bundles the Marusia, search and mail API host resolvers with the mail app configuration
        // and the untagged logger; the result goes to PortalKit.initialize as it is.
        val kitConfiguration = kitInitializer.createKitConfiguration(
            app = application,
            isDebug = isTestMode,
            appAdapterResolver = AppsSource(context),
            marusiaHostResolver = MarusiaHostResolverImpl(
                context,
                portalManager,
                configuration,
                deviceIdProvider,
            ),
            configuration = mailAppConfiguration,
            searchHostResolver = SearchHostResolverImpl(
                contactsNavigator,
                singleSearchNavigator,
                callsDelegate
            ),
            mailApiHostResolver = MailApiHostResolverImpl(mailItemEventSender),
            logger = logger,
        )

        // Must exist before the cookie factory, because CookieKitFactoryImpl uses it as the active
        // login provider.
        val authManager = createAuthManager(application, commonDataManager, configurationRepository, analytics)
        val bottomBarManager = BottomBarManager()
        val vkAuthHelper = VkPortalAppAuthHelperImpl()
        val accountManagerWrapper = Authenticator.getAccountManagerWrapper(application)
        val portalAccountManager = PortalAccountManager(accountManagerWrapper)
        // Two trusted-URL pieces reach the kit: WebViewTrustedUrlHostProvider as paramsProvider,
        // and a resolver wrapping TrustedUrlsMatcher as trustedUrlsResolver.
        val trustedUrlProvider = WebViewTrustedUrlHostProvider(application)
        val trustedUrlsMatcher = TrustedUrlsMatcher(application)
        val assertConfigFactory = Locator.locate(context, AsserterConfigFactory::class.java)
        val resolver = TrustedUrlsResolverImpl(trustedUrlsMatcher)
        val portalConfiguration = configuration.portal
        val navigator = NavigatorImpl(context, portalManager, portalConfiguration, logger)
        // Read once: the kit receives this Boolean as it stands at startup, not a live value.
        val isPortalModeActive = portalManager.isPortalModeActive()
        // A non-empty permittedCookies list selects CookieKitFactoryImpl, which combines the auth
        // manager, the portal account manager and a provider over the repository; an empty list
        // selects EmptyCookieKitFactory, which takes no inputs.
        val isPermittedCookies = configurationRepository.configuration.permittedCookies.isNotEmpty()
        val cookieKitFactory = if (isPermittedCookies) {
            val permittedCookieProvider = PermittedCookieProviderImpl(configurationRepository)
            CookieKitFactoryImpl(
                activeLoginProvider = authManager,
                accountManager = portalAccountManager,
                permittedCookiesProvider = permittedCookieProvider,
                logger = logger
            )
        } else {
            EmptyCookieKitFactory()
        }
        val imageLoader = createPortalImageLoader(application)
        // The lambda body runs each time the handler invokes it, so notification settings are
        // fetched from Portal.Notifications at that moment rather than here during setup.
        val portalNotificationsHandler = PortalNotificationsHandlerImpl(context) {
            Portal.Notifications.getNotificationsSettings()
        }
        val portalNetworkInterceptorFactory =
            Locator.from(application).locate(NetworkInterceptorFactory::class.java)
        val routerConfiguration = configurationRepository.configuration
        // portalLogger and portalAnalytics carry the "PortalApp" tag and go to the router and
        // PortalKit.init. The untagged logger and analytics go to the kit configuration,
        // navigator, cookie factory and AppInitializer.
        val portalLogger = logger.createLogger(tag = "PortalApp")
        val portalAnalytics = analytics.withTag("PortalApp")
        // The router needs the navigator built above, and createUrlHandler needs the router, so
        // these three must be created in this order.
        val router = PortalRouter(
            context.applicationContext,
            navigator = navigator,
            portalLogger,
            portalAnalytics,
            PortalPendingIntentFactory(context),
        )
        // Takes the universal link paths and compose mail URLs from the repository's current
        // configuration.
        val urlHandler = createUrlHandler(context, router, routerConfiguration)
        val gson = Gson()
        val miniMailManager = Locator.locate(application, MiniMailManager::class.java)
        // This Hilt entry point is used only to obtain the lifecycle tracker that is passed as
        // appShowListener.
        val setUpEntryPoint = EntryPointAccessors.fromApplication<SetUpEntryPoint>(
            application, SetUpEntryPoint::class.java,
        )
        val timeSpentStorage = Locator.from(context).locate(TimeSpentStorage::class.java)
        // Gets the untagged logger and analytics together with the TimeSpentStorage found through
        // Locator.
        val appInitializer = AppInitializer(context, logger, analytics, timeSpentStorage)
        val portalTabSelectionHandler = PortalTabSelectionHandlerIml()
        val portalTabUnreadIndicatorManager = PortalTabUnreadIndicatorManagerImpl()
        // Unlike the NavigatorImpl built above, this wraps the app-level Navigator found through
        // Locator.
        val appUrlNavigator = AppUrlNavigatorImpl(
            context,
            Locator.from(context).locate(Navigator::class.java),
        )

        // Single hand-off of every collaborator to the kit; the tagged logger and analytics are
        // passed here directly, while the untagged ones reach the kit only inside the
        // configuration and helpers.
        PortalKit.initialize(
            context = application,
            configuration = kitConfiguration,
            authManager = authManager,
            bottomBarManager = bottomBarManager,
            vkPortalAppAuthHelper = vkAuthHelper,
            accountManager = portalAccountManager,
            portalLogger = portalLogger,
            portalAnalytics = portalAnalytics,
            paramsProvider = trustedUrlProvider,
            trustedUrlsResolver = resolver,
            asserterConfigFactory = assertConfigFactory,
            isPortalModeActive = isPortalModeActive,
            cookieKitFactory = cookieKitFactory,
            imageLoader = imageLoader,
            portalNotificationsHandler = portalNotificationsHandler,
            networkInterceptorFactory = portalNetworkInterceptorFactory,
            experimentNotificationConfig = experimentConfig,
            additionalUrlHandler = urlHandler,
            gson = gson,
            miniMailManager = miniMailManager,
            appShowListener = setUpEntryPoint.portalAppLifecycleTracker(),
            appInitializer = appInitializer,
            router = router,
            navHandler = portalTabSelectionHandler,
            portalTabIndicatorManager = portalTabUnreadIndicatorManager,
            appUrlNavigator = appUrlNavigator,
        )
        // The calendar and notes apps are not part of this build; the mail screens look their
        // features up in the kit, so the no-op ones that the code offers stand in for them.
        (Portal.getFeatureProvider() as FeatureRegistrar).apply {
            // Each registration maps a feature interface class to the instance handed out for it;
            // the cast above throws ClassCastException if the provider is not a FeatureRegistrar.
            registerFeature(CalendarFeature::class.java, CalendarFeatureStub())
            registerFeature(NotesFeature::class.java, NotesFeature())
        }
    }

    /**
     * Adapts the app's image loading to the kit's ImageLoader: the repository is located once when
     * the adapter is made, and each loadGif call passes the resource id and target view to its
     * defaultImageLoader, which is read anew on every call.
     */
    private fun createPortalImageLoader(context: Context): ImageLoader {
        val imageLoaderRepository = Locator.locate(
            context,
            ImageLoaderRepository::class.java,
        )
        return object : ImageLoader {
            override fun loadGif(gif: Int, target: ImageView) {
                imageLoaderRepository.defaultImageLoader.showImage(gif, target)
            }
        }
    }

    /**
     * Combines two handlers in a CompositeUrlHandler, kept in this list order: a universal link
     * handler built from the universal_link_host string resource and the configured path mapping,
     * and a handler for the configured compose mail URLs. Both route through the same
     * PortalRouter.
     */
    private fun createUrlHandler(
        context: Context,
        router: PortalRouter,
        configuration: Configuration
    ): UrlHandler {
        val handlerList = listOf(
            PortalUniversalLinkHandler(
                universalLinkHandler = QueryParamUniversalLinkHandler(
                    host = context.getString(R.string.universal_link_host),
                    universalToPortalPaths = configuration.universalToPortalPaths,
                ),
                router = router,
            ),
            MailUrlHandler(
                composeMailUrls = configuration.webViewConfig.composeMailUrls,
                router = router,
            ),
        )
        return CompositeUrlHandler(handlerList)
    }

    /**
     * The auth provider and manager reference each other. The provider is created first, the
     * manager receives it in its constructor, and the also block gives the provider its manager
     * before returning, so callers never get a provider without one.
     */
    private fun createAuthManager(
        application: MailApplication,
        dataManager: CommonDataManager,
        configurationRepository: ConfigurationRepository,
        analytics: Analytics,
    ): AuthManager {
        val accountManagerWrapper = Authenticator.getAccountManagerWrapper(application)
        // The portal auth config decides whether auth errors are collected; the flag is wrapped in
        // AuthAnalytics on top of the shared analytics.
        val enableAuthErrorCollection = configurationRepository.configuration
            .portal.auth.isCollectAnalyticAuthErrorsEnabled
        val authKitConfig = AuthKitConfig(isCollectAnalyticAuthErrorsEnabled = enableAuthErrorCollection)
        val authAnalytics = AuthAnalytics(analytics, authKitConfig)
        val portalAuthProvider = PortalAuthProvider(
                context = application,
                accountManagerWrapper = accountManagerWrapper,
                commonDataManager = dataManager,
                sessionCookieProvider = MailSessionCookieProvider(application),
                analytics = authAnalytics
            )
        return PortalAuthManager(
            context = application,
            commonDataManager = dataManager,
            portalAuthProvider = portalAuthProvider,
            accountManagerWrapper = accountManagerWrapper,
        ).also {
            portalAuthProvider.setAuthManager(it)
        }
    }

    /**
     * Returns an EventLoggerImpl that sends events to a LogEventLogger and an EventLoggerCache.
     * With statistics disabled it stays that way. With them enabled, every call of the
     * actual-configuration listener runs setUpAfterLicenseCheck, which may attach MyTracker and
     * flush the cache.
     */
    private fun createAnalyticsEventLogger(application: MailApplication): EventLogger {
        val customParamsProvider = Locator.from(application).locate(AdditionalAnalyticsParamsProvider::class.java)
        // Holds events logged before MyTracker is attached, so they can be sent to it later.
        val cacheEventLogger = EventLoggerCache()
        val sessionEventLoggerCounter = AppModuleEntryPoint.eventLoggerCounter(application)
        val eventLogger = EventLoggerImpl(
                customParamsProvider,
                sessionEventLoggerCounter,
            ).apply {
                addEventLogger(LogEventLogger())
                addEventLogger(cacheEventLogger)
            }
        if (isStatisticEnabled()) {
            val repo = InitConfigurationRepoManager.from(application)
            repo.addActualConfigurationListener {
                setUpAfterLicenseCheck(application, eventLogger = eventLogger, cachedEventLogger = cacheEventLogger)
            }
        }
        return eventLogger
    }

    // Enables MyTracker logging right away or once the license agreement is accepted
    private fun setUpAfterLicenseCheck(application: MailApplication, eventLogger: EventLoggerImpl, cachedEventLogger: EventLoggerCache) {
        val licenseAgreementManager = application.locator.locate(LicenseAgreementManager::class.java)
        if (licenseAgreementManager.isAgreementRequired) {
            setUpMyTrackerLogger(application, eventLogger, cachedEventLogger)
        } else {
            licenseAgreementManager.addListener(object : LicenseAgreementManager.LicenseAgreementListener {
                override fun onAccepted() {
                    setUpMyTrackerLogger(application, eventLogger, cachedEventLogger)
                    // Removing itself on the first acceptance means this listener attaches
                    // MyTracker at most once.
                    licenseAgreementManager.removeListener(this)
                }
            })
        }
    }

    /**
     * The config gives the channel importance as text: either a NotificationManager importance
     * number or its name ("high", "default", ...). Anything else falls back to the default.
     */
    private fun parseChannelImportance(importance: String): Int =
        importance.trim().toIntOrNull() ?: when (importance.trim().lowercase()) {
            "none" -> NotificationManager.IMPORTANCE_NONE
            "min" -> NotificationManager.IMPORTANCE_MIN
            "low" -> NotificationManager.IMPORTANCE_LOW
            "high" -> NotificationManager.IMPORTANCE_HIGH
            "max" -> NotificationManager.IMPORTANCE_MAX
            else -> NotificationManager.IMPORTANCE_DEFAULT
        }

    /**
     * A fresh StatisticEnabledResolverImpl is created on each call; the result is not stored.
     */
    private fun isStatisticEnabled(): Boolean {
        val resolver = StatisticEnabledResolverImpl()
        return resolver.isStatisticEnabled()
    }

    /**
     * MyTracker is added before the cache is removed, so a logger other than LogEventLogger stays
     * attached throughout. The command then takes the detached cache and sends its events to
     * MyTracker through the RequestArbiter.
     */
    private fun setUpMyTrackerLogger(application: MailApplication, eventLogger: EventLoggerImpl, cachedEventLogger: EventLoggerCache) {
        val myTrackerEventLogger = MyTrackerEventLogger(application)
        val initRepo = Locator.from(application).locate(InitConfigurationRepoManager::class.java)
        // Every later call of this listener re-applies the configured segments to this tracker's
        // params.
        initRepo.addActualConfigurationListener {
            applySegmentsToTracker(application, myTrackerEventLogger)
        }
        eventLogger.addEventLogger(myTrackerEventLogger)
        eventLogger.removeEventLogger(cachedEventLogger)
        SendLogsFromEventLoggerCacheCommand(myTrackerEventLogger, cachedEventLogger)
            .execute(Locator.locate(application, RequestArbiter::class.java))
    }

    /**
     * Reads the repository's configuration at call time, so the segments put into the tracker's
     * params are the latest ones the repository holds.
     */
    private fun applySegmentsToTracker(application: MailApplication, myTrackerEventLogger: MyTrackerEventLogger) {
        val configurationRepository = ConfigurationRepository.from(application)
        myTrackerEventLogger.paramsProvider.putParameters(configurationRepository.configuration.segments)
    }
}
