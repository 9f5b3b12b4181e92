/*
 * A process-wide singleton that wires up the portal. initialize stores the passed collaborators,
 * builds the apps repository, tracker, snackbar holder and prefetcher, and registers them with the
 * "PortalApp" locator. It then runs every app adapter through the app initializer, sets up
 * notification settings and marks each app's host type as portal or single. initialize must run
 * before attach, detach or any read of a lateinit property, or Kotlin throws
 * UninitializedPropertyAccessException. After that, a repository listener re-runs the host-type
 * sync on every apps change.
 */
package ru.pelraro.portal.kit

import android.content.Context
import com.google.gson.Gson
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.auth.AccountManager
import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.network.tools.interceptors.NetworkInterceptorFactory
import ru.pelraro.kit.routing.Router
import ru.pelraro.mini_mail_api.MiniMailManager
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.AppHostInfo
import ru.pelraro.portal.app.adapter.AppShowListener
import ru.pelraro.portal.app.adapter.EmptyTagsInjector
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.TagsInjector
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.app.adapter.auth.VkPortalAppAuthHelper
import ru.pelraro.portal.app.adapter.di.FeatureManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.navigation.AppUrlNavigator
import ru.pelraro.portal.app.adapter.navigation.PortalTabSelectionHandler
import ru.pelraro.portal.app.adapter.notifications.config.ExperimentNotificationConfig
import ru.pelraro.portal.app.adapter.notifications.handler.PortalNotificationsHandler
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettingsCompat
import ru.pelraro.portal.app.adapter.tabIndicator.PortalTabIndicatorManager
import ru.pelraro.portal.app.adapter.ui.SnackbarHolder
import ru.pelraro.portal.app.adapter.web.TrustedUrlsResolver
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.portal.kit.bottombar.BottomBarManager
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration
import ru.pelraro.portal.kit.prefetch.AppPrefetcher
import ru.pelraro.portal.kit.prefetch.AppPrefetcherImpl
import ru.pelraro.portal.kit.prefetch.PrefetchAppsStorage
import ru.pelraro.portal.kit.prefetch.PrefetchAppsStorageImpl
import ru.pelraro.portal.kit.repository.AppsRepository
import ru.pelraro.portal.kit.repository.AppsRepositoryImpl
import ru.pelraro.portal.kit.repository.ChoosableAppsRepository
import ru.pelraro.portal.kit.repository.ChoosableAppsRepositoryImpl
import ru.pelraro.portal.kit.repository.ChoosableAppsStorageImpl
import ru.pelraro.portal.kit.repository.DefaultChoosableAppsRepository
import ru.pelraro.portal.kit.routing.PortalRouter
import ru.pelraro.portal.kit.utils.ImageLoader
import ru.pelraro.portal.kit.utils.PortalAppsOrderAnalyticsSender
import ru.pelraro.portal.kit.utils.PortalTrackerImpl
import ru.pelraro.portal.kit.view.PortalKitView
import ru.pelraro.util.log.Logger
import ru.pelraro.webcomponent.handler.UrlHandler
import ru.pelraro.webcomponent.params.PlatformParamsProvider

object PortalKit {
    /**
     * Set only by initialize; attach and detach forward the kit view to it, so they need
     * initialize to have run first.
     */
    private lateinit var router: PortalRouter
    private lateinit var portalLogger: Logger
    private lateinit var appInitializer: AppInitializer
    /**
     * Built from the context in initialize and shared by the prefetcher and the locator
     * registration.
     */
    private lateinit var prefetchAppsStorage: PrefetchAppsStorage
    @JvmStatic
    lateinit var prefetcher: AppPrefetcher
        private set
    @JvmStatic
    lateinit var snackbarHolder: SnackbarHolder
        private set
    @JvmStatic
    lateinit var portalAnalytics: Analytics
        private set
    @JvmStatic
    lateinit var tracker: PortalTrackerImpl
        private set
    @JvmStatic
    lateinit var bottomBarManager: BottomBarManager
        private set
    @JvmStatic
    lateinit var portalNavigationHandler: PortalTabSelectionHandler
        private set
    lateinit var portalTabIndicatorManager: PortalTabIndicatorManager
        private set
    /**
     * Holds a DefaultChoosableAppsRepository until initialize replaces it. Lookups made before
     * that, such as containsApp, query the default instance.
     */
    var repository: ChoosableAppsRepository = DefaultChoosableAppsRepository()
        private set
    /**
     * The getter reads repository on each access, so it reflects the replacement; a reference kept
     * from before initialize still points at the default.
     */
    @JvmStatic
    val appsRepository: AppsRepository
        get() = repository
    /**
     * Never reassigned in this object, so it is always an EmptyTagsInjector.
     */
    @JvmStatic
    val tagsInjector: TagsInjector = EmptyTagsInjector()
    /**
     * Default configuration until initialize stores the caller's one.
     */
    @JvmStatic
    var configuration: PortalKitConfiguration = PortalKitConfiguration()
        private set

    /**
     * Publicly writable and never set within this object; getCurrentAppName and getActiveAppName
     * both return it unchanged.
     */
    @JvmStatic
    var currentAppId: String? = null

    /** The kit view attached by the shell, null while none is. */
    var kitView: PortalKitView? = null
        private set

    @JvmStatic
    fun attach(view: PortalKitView) {
        // kitView is set before the router call, so it stays set even if router is not yet
        // initialized and that call throws.
        kitView = view
        router.attachKitView(view)
    }

    @JvmStatic
    fun detach() {
        kitView = null
        router.detachKitView()
    }

    /**
     * Locator key shared by registerServices and initNotifications, so all kit services land in
     * one locator.
     */
    private const val KIT_LOCATOR = "PortalApp"

    /**
     * Reads portalLogger for its child loggers, so it may only run after initialize has assigned
     * that field. It wraps an AppsRepositoryImpl built from the configured apps and the hide flag,
     * adding permanent apps, the base service id, forced positions, the last tab app id and
     * on-disk choice storage.
     */
    private fun createChoosableAppsRepository(
        applicationContext: Context, configuration: PortalKitConfiguration
    ): ChoosableAppsRepositoryImpl {
        return ChoosableAppsRepositoryImpl(
            AppsRepositoryImpl(
                configuration.apps,
                configuration.isHideMarusiaInTabs,
            ),
            configuration.permanentApps,
            configuration.baseServiceId,
            ChoosableAppsStorageImpl(
                applicationContext, portalLogger.createLogger("ChoosableAppsStorage")
            ),
            portalLogger.createLogger("AppsRepository"),
            appForcedPositions = configuration.appForcedPositions,
            lastAppId = configuration.lastTabAppId,
        )
    }

    /**
     * Tests membership in the current repository's getApps() result, which before initialize is
     * the default repository's.
     */
    @JvmStatic
    fun containsApp(appId: String): Boolean {
        return appId in repository.getApps()
    }

    /** Same check as containsApp. */
    @JvmStatic
    fun isPortalAppAvailable(appId: String): Boolean = containsApp(appId)

    /** Id of the app now shown, or null before any app is shown. */
    @JvmStatic
    fun getCurrentAppName(): String? = currentAppId

    /**
     * Same value as getCurrentAppName.
     */
    @JvmStatic
    fun getActiveAppName(): String? = currentAppId

    @JvmStatic
    fun initialize(
        context: Context,
        configuration: PortalKitConfiguration,
        authManager: AuthManager,
        bottomBarManager: BottomBarManager,
        vkPortalAppAuthHelper: VkPortalAppAuthHelper,
        accountManager: AccountManager,
        portalLogger: Logger,
        portalAnalytics: Analytics,
        paramsProvider: PlatformParamsProvider,
        trustedUrlsResolver: TrustedUrlsResolver,
        asserterConfigFactory: AsserterConfigFactory,
        isPortalModeActive: Boolean,
        cookieKitFactory: CookieKitFactory,
        imageLoader: ImageLoader,
        portalNotificationsHandler: PortalNotificationsHandler,
        networkInterceptorFactory: NetworkInterceptorFactory,
        experimentNotificationConfig: ExperimentNotificationConfig?,
        additionalUrlHandler: UrlHandler,
        gson: Gson,
        miniMailManager: MiniMailManager,
        appShowListener: AppShowListener,
        appInitializer: AppInitializer,
        router: PortalRouter,
        navHandler: PortalTabSelectionHandler,
        portalTabIndicatorManager: PortalTabIndicatorManager,
        appUrlNavigator: AppUrlNavigator,
    ) {
        // The order matters: configuration and portalLogger must be set before
        // createChoosableAppsRepository uses them, and repository must be set before the tracker's
        // order sender receives it.
        this.configuration = configuration
        this.appInitializer = appInitializer
        this.router = router
        this.portalAnalytics = portalAnalytics
        this.portalLogger = portalLogger
        this.portalNavigationHandler = navHandler
        this.bottomBarManager = bottomBarManager
        this.portalTabIndicatorManager = portalTabIndicatorManager
        this.repository = createChoosableAppsRepository(context, configuration)
        // One FeatureManager instance is both registered in the locator and passed to every app
        // initialization.
        val featureManager = FeatureManager()
        this.tracker = PortalTrackerImpl(
            portalLogger, portalAnalytics, PortalAppsOrderAnalyticsSender(repository, portalAnalytics)
        )
        // prefetchAppsStorage, snackbarHolder, prefetcher and tracker are fields that
        // registerServices reads, so they must be assigned before that call.
        this.prefetchAppsStorage = PrefetchAppsStorageImpl(context)
        this.snackbarHolder = SnackbarHolder()
        this.prefetcher = AppPrefetcherImpl(
            configuration,
            authManager,
            repository,
            prefetchAppsStorage,
            portalLogger
        )

        // Services are registered before adapters are initialized and notifications set up. Moving
        // this call above the field assignments would hit uninitialized lateinit properties.
        registerServices(
            authManager,
            vkPortalAppAuthHelper,
            accountManager,
            router,
            portalLogger,
            portalAnalytics,
            paramsProvider,
            trustedUrlsResolver,
            featureManager,
            asserterConfigFactory,
            cookieKitFactory,
            imageLoader,
            portalNotificationsHandler,
            networkInterceptorFactory,
            additionalUrlHandler,
            gson,
            miniMailManager,
            appShowListener,
            configuration,
            navHandler,
            portalTabIndicatorManager,
            appUrlNavigator,
        )

        // Every app from getAllApps is initialized, not only tab apps.
        val apps = repository.getAllApps().values
        initAppAdapters(apps, featureManager)

        // Only tab apps' ids are passed on as the full app list for notification settings.
        val appsWithNotifications = configuration.notificationsEnabledApps
        initNotifications(
            context,
            appsWithNotifications,
            repository.getTabApps().values,
            isPortalModeActive,
            experimentNotificationConfig,
        )

        // The first sync runs immediately; the listener then repeats it whenever the repository
        // reports a change.
        syncTabs()
        repository.addListener(object : AppsRepository.AppsListener {
            override fun onAppsChanged() {
                syncTabs()
            }
        })
    }

    /**
     * Logs the collection, then hands each adapter with the shared FeatureManager to
     * appInitializer; an empty collection only logs.
     */
    private fun initAppAdapters(apps: Collection<AppAdapter>, featureManager: FeatureManager) {
        portalLogger.debug("On init apps $apps")
        apps.forEach { app ->
            appInitializer.init(app, featureManager)
        }
    }

    /**
     * allApps holds the tab apps passed by initialize. Settings are initialized with the enabled
     * ids and all tab ids, then registered so other kit code can look them up.
     */
    private fun initNotifications(
        applicationContext: Context,
        appsWithNotifications: Collection<String>,
        allApps: Collection<TabAppAdapter>,
        isPortalModeActive: Boolean,
        experimentNotificationConfig: ExperimentNotificationConfig?
    ) {
        val notificationsSettings = PortalNotificationsSettingsCompat(
            applicationContext,
            portalLogger.createLogger("PortalNotifications"),
            experimentNotificationConfig,
        )
        // Outside portal mode only the mail app keeps its notifications
        val enabledAppsByExperiment = if (isPortalModeActive) {
            appsWithNotifications
        } else {
            // Exact, case-sensitive match: ["MailApp", "OtherApp"] becomes ["MailApp"], and a list
            // without "MailApp" becomes empty.
            appsWithNotifications.filter { it == "MailApp" }
        }
        notificationsSettings.initApps(enabledAppsByExperiment, allApps.map { it.getAppId() })
        Portal.getLocator(KIT_LOCATOR)
            .registerService(PortalNotificationsSettings::class.java, notificationsSettings)
    }

    /**
     * Registers each dependency under its class key in the kit locator. Values are taken from
     * parameters, except the prefetch storage, prefetcher, tracker and snackbar holder, which come
     * from fields.
     */
    private fun registerServices(
        authManager: AuthManager,
        vkPortalAppAuthHelper: VkPortalAppAuthHelper,
        accountManager: AccountManager,
        router: PortalRouter,
        portalLogger: Logger,
        portalAnalytics: Analytics,
        paramsProvider: PlatformParamsProvider,
        trustedUrlsResolver: TrustedUrlsResolver,
        featureManager: FeatureManager,
        asserterConfigFactory: AsserterConfigFactory,
        cookieKitFactory: CookieKitFactory,
        imageLoader: ImageLoader,
        portalNotificationsHandler: PortalNotificationsHandler,
        networkInterceptorFactory: NetworkInterceptorFactory,
        additionalUrlHandler: UrlHandler,
        gson: Gson,
        miniMailManager: MiniMailManager,
        appShowListener: AppShowListener,
        configuration: PortalKitConfiguration,
        navHandler: PortalTabSelectionHandler,
        portalTabIndicatorManager: PortalTabIndicatorManager,
        appUrlNavigator: AppUrlNavigator
    ) {

        val kitLocator = Portal.getLocator(KIT_LOCATOR)

        kitLocator.registerService(PrefetchAppsStorage::class.java, prefetchAppsStorage)
        kitLocator.registerService(AppPrefetcher::class.java, prefetcher)
        kitLocator.registerService(AuthManager::class.java, authManager)
        kitLocator.registerService(VkPortalAppAuthHelper::class.java, vkPortalAppAuthHelper)
        kitLocator.registerService(AccountManager::class.java, accountManager)
        kitLocator.registerService(Router::class.java, router)
        kitLocator.registerService(Logger::class.java, portalLogger)
        kitLocator.registerService(Analytics::class.java, portalAnalytics)
        // Registered under the PortalTracker type and read from the field, not a parameter, so
        // initialize must build the tracker first.
        kitLocator.registerService(PortalTracker::class.java, this.tracker)
        kitLocator.registerService(PlatformParamsProvider::class.java, paramsProvider)
        kitLocator.registerService(TrustedUrlsResolver::class.java, trustedUrlsResolver)
        kitLocator.registerService(FeatureManager::class.java, featureManager)
        kitLocator.registerService(AsserterConfigFactory::class.java, asserterConfigFactory)
        kitLocator.registerService(CookieKitFactory::class.java, cookieKitFactory)
        kitLocator.registerService(ImageLoader::class.java, imageLoader)
        kitLocator.registerService(PortalNotificationsHandler::class.java, portalNotificationsHandler)
        kitLocator.registerService(NetworkInterceptorFactory::class.java, networkInterceptorFactory)
        kitLocator.registerService(UrlHandler::class.java, additionalUrlHandler)
        kitLocator.registerService(SnackbarHolder::class.java, snackbarHolder)
        kitLocator.registerService(Gson::class.java, gson)
        kitLocator.registerService(AppPrefetcher::class.java, prefetcher)
        kitLocator.registerService(MiniMailManager::class.java, miniMailManager)
        kitLocator.registerService(AppShowListener::class.java, appShowListener)
        // WebConfig comes from the configuration rather than from its own parameter.
        kitLocator.registerService(WebConfig::class.java, configuration.webConfig)
        kitLocator.registerService(PortalTabSelectionHandler::class.java, navHandler)
        kitLocator.registerService(PortalTabIndicatorManager::class.java, portalTabIndicatorManager)
        kitLocator.registerService(AppUrlNavigator::class.java, appUrlNavigator)
    }

    // Apps shown as tabs are hosted by the portal, all others run as single apps
    private fun syncTabs() {
        // Visible tab apps are marked PORTAL. Every other app, including tab apps that are not
        // visible, is marked SINGLE. For example, all {A, B, C} with visible {A} gives A PORTAL
        // and B, C SINGLE.
        val tabApps = repository.getVisibleTabApps().values.toList()
        val allApps = repository.getAllApps().values.toMutableList()

        // Works on a mutable copy, so the repository's maps are untouched; adapters are removed by
        // equality.
        allApps.removeAll(tabApps)

        tabApps.forEach { app ->
            Portal.getAppHostInfo(app.getAppId()).setType(AppHostInfo.Type.PORTAL)
        }
        allApps.forEach { app ->
            Portal.getAppHostInfo(app.getAppId()).setType(AppHostInfo.Type.SINGLE)
        }
    }
}
