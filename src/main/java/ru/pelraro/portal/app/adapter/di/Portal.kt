/*
 * Gives static access to the per-app Locator registry. Each getter fetches an app's Locator from
 * the shared repository, looks a service up by class key and casts it. Most getters use the fixed
 * PortalApp id, while getAnalytics, getAppHostInfo, getLogger and getRoutingRegistry take the id
 * as an argument. A service must be registered in the matching locator before its getter runs.
 * Otherwise getService throws IllegalStateException, and an instance of the wrong type fails the
 * cast with ClassCastException.
 */
package ru.pelraro.portal.app.adapter.di

import androidx.fragment.app.Fragment
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.auth.AccountManager
import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.network.tools.interceptors.NetworkInterceptorFactory
import ru.pelraro.kit.routing.Router
import ru.pelraro.kit.routing.RoutingRegistry
import ru.pelraro.portal.app.adapter.AppHostHolder
import ru.pelraro.portal.app.adapter.AppHostInfo
import ru.pelraro.portal.app.adapter.AppShowListener
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.app.adapter.notifications.handler.PortalNotificationsHandler
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.util.log.Logger
import ru.pelraro.webcomponent.params.PlatformParamsProvider

object Portal {

    /**
     * For example, this call resolves getLocator("PortalApp"), then
     * getService(AccountManager::class.java), and then casts the result to AccountManager.
     */
    @JvmStatic
    fun getAccountManager(): AccountManager = getLocator("PortalApp").getService(AccountManager::class.java) as AccountManager

    @JvmStatic
    fun getAnalytics(appId: String): Analytics = getLocator(appId).getService(Analytics::class.java) as Analytics

    /**
     * Uses no locator. It returns the fragment's activity when that activity implements
     * AppHostHolder, and null when there is no activity or it is another type.
     */
    @JvmStatic
    fun getAppHostHolder(appFragment: Fragment): AppHostHolder? = (appFragment.activity as? AppHostHolder)

    @JvmStatic
    fun getAppHostInfo(appId: String) = getLocator(appId).getService(AppHostInfo::class.java) as AppHostInfo

    @JvmStatic
    fun getAppShowListener(): AppShowListener = getLocator("PortalApp").getService(AppShowListener::class.java) as AppShowListener

    @JvmStatic
    fun getAsserterConfigFactory(): AsserterConfigFactory = getLocator("PortalApp").getService(AsserterConfigFactory::class.java) as AsserterConfigFactory

    @JvmStatic
    fun getAuthManager(): AuthManager = getLocator("PortalApp").getService(AuthManager::class.java) as AuthManager

    /**
     * The lookup key is the FeatureManager class and not FeatureProvider, so the instance must be
     * registered under FeatureManager::class.java for this call to find it.
     */
    @JvmStatic
    fun getFeatureProvider(): FeatureProvider = getLocator("PortalApp").getService(FeatureManager::class.java) as FeatureProvider

    /**
     * The first request for an unseen id creates an empty Locator, so a fresh id yields a locator
     * with no services, and its getters throw until services are registered.
     */
    @JvmStatic
    fun getLocator(appId: String): Locator = getLocatorRepository().getLocator(appId)

    /**
     * Goes through the lazily created repository singleton, so every getter here reads the same
     * per-id locators.
     */
    private fun getLocatorRepository(): LocatorRepository = LocatorRepositoryImpl.getRepository()

    @JvmStatic
    fun getLogger(appId: String) = getLocator(appId).getService(Logger::class.java) as Logger

    @JvmStatic
    fun getNetworkInterceptorFactory(): NetworkInterceptorFactory = getLocator("PortalApp").getService(NetworkInterceptorFactory::class.java) as NetworkInterceptorFactory

    @JvmStatic
    fun getPlatformParamsProvider(): PlatformParamsProvider = getLocator("PortalApp").getService(PlatformParamsProvider::class.java) as PlatformParamsProvider

    @JvmStatic
    fun getRouter(): Router = getLocator("PortalApp").getService(Router::class.java) as Router

    @JvmStatic
    fun getRoutingRegistry(appId: String): RoutingRegistry = getLocator(appId).getService(RoutingRegistry::class.java) as RoutingRegistry

    @JvmStatic
    fun getPortalTracker(): PortalTracker = getLocator("PortalApp").getService(PortalTracker::class.java) as PortalTracker

    @JvmStatic
    fun getWebConfig(): WebConfig = getLocator("PortalApp").getService(WebConfig::class.java) as WebConfig

    /**
     * Groups the notification handler and settings getters, and both read from the PortalApp
     * locator in the same way as the getters above.
     */
    object Notifications {

        @JvmStatic
        fun getNotificationsHandler(): PortalNotificationsHandler = Portal.getLocator("PortalApp").getService(PortalNotificationsHandler::class.java) as PortalNotificationsHandler

        @JvmStatic
        fun getNotificationsSettings(): PortalNotificationsSettings = Portal.getLocator("PortalApp").getService(PortalNotificationsSettings::class.java) as PortalNotificationsSettings

    }

}
