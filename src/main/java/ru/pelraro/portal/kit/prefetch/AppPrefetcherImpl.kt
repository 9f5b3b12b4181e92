/*
 * Decides which configured apps to prefetch and passes them to a resolver. On construction it
 * builds the pending set from configuration.prefetchApps, dropping the home app, apps not visible
 * as tabs, apps unavailable to the active account, and apps blocked by the timeout. prefetchApps
 * hands each pending id to the resolver and moves it into the session's prefetched set. On an
 * app's first-ever prefetch it also stamps the last-opened time in storage. onAppOpened refreshes
 * that stamp for configured apps, which keeps them eligible under the timeout.
 */
package ru.pelraro.portal.kit.prefetch

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration
import ru.pelraro.portal.kit.repository.AppsRepository
import ru.pelraro.portal.kit.utils.AppsUtils
import ru.pelraro.util.log.Logger

internal class AppPrefetcherImpl(
    private val configuration: PortalKitConfiguration,
    private val authManager: AuthManager,
    private val repository: AppsRepository,
    private val prefetchAppsStorage: PrefetchAppsStorage,
    logger: Logger
) : AppPrefetcher {

    private val logger = logger.createLogger("AppPrefetcherImpl")
    /**
     * The configured timeout is in hours; for example, 24 becomes 86,400,000 ms, and 0 turns the
     * check off.
     */
    private val timeoutMillis: Long =
        TimeUnit.HOURS.toMillis(configuration.prefetchAppsTimeout.toLong())
    private val pendingApps: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    private val prefetchedApps: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    init {
        refreshPendingApps()
    }

    private fun isPrefetchAllowed(appId: String): Boolean {
        val timeout = timeoutMillis
        if (timeout == 0L) {
            logger.debug("Check prefetch by timeout is turned off")
            return true
        }
        val lastOpenedTime = prefetchAppsStorage.getLastOpenedTime(appId)
        val currentTime = System.currentTimeMillis()
        // Blocks only when the app was prefetched before, has a stored open time, and that time is
        // older than the timeout. For example, with a one-hour timeout, an app last opened two
        // hours ago that was prefetched before returns false. A never-prefetched app, or one with
        // no stored time (0), is allowed.
        return !(prefetchAppsStorage.wasPrefetched(appId) && lastOpenedTime > 0 && lastOpenedTime < currentTime - timeout).apply {
            if (this) {
                logger.info("User hasn't opened $appId more than $timeout milliseconds")
            }
        }
    }

    private fun filterApps(prefetchApps: List<String>): Set<String> {
        val filteredSet = mutableSetOf<String>()
        val homeAppId: String = configuration.homeAppId
        val visibleApps: Set<String> = repository.getVisibleTabApps().keys
        val account = authManager.getActiveAccount()
        for (appId: String in prefetchApps) {
            if (appId != homeAppId
                && appId in visibleApps
                && AppsUtils.isAvailable(account, appId)
                && isPrefetchAllowed(appId)
            ) {
                filteredSet.add(appId)
            }
        }
        return filteredSet
    }

    private fun refreshPendingApps() {
        logger.debug("On init app list for prefetch")
        val prefetchApps = configuration.prefetchApps
        val filteredSet = filterApps(prefetchApps)
        // Called only from init, so after construction the pending set only shrinks.
        pendingApps.clear()
        pendingApps.addAll(filteredSet)
        logger.debug("App list for prefetch: $filteredSet")
    }

    private fun prefetchApp(appId: String, appPrefetchResolver: AppPrefetchResolver) {
        // Read before marking, so only the first prefetch seeds the last-opened time; without that
        // seed getLastOpenedTime returns 0 and the timeout check never blocks the app.
        val wasPrefetched = prefetchAppsStorage.wasPrefetched(appId)
        logger.debug("On prefetch app id = $appId")
        // The resolver's result is not checked, so the id leaves the pending set and is marked
        // prefetched either way.
        appPrefetchResolver.prefetch(appId)
        logger.debug("On remove app id = $appId from list apps for prefetch in current session")
        pendingApps.remove(appId)
        prefetchedApps.add(appId)
        if (!wasPrefetched) {
            prefetchAppsStorage.saveLastOpenedTime(appId)
            prefetchAppsStorage.markPrefetched(appId)
        }
    }

    override fun prefetchApps(appPrefetchResolver: AppPrefetchResolver) {
        logger.debug("On prefetch apps")
        // Removing entries during this forEach does not throw, because iterators of a
        // ConcurrentHashMap-backed set tolerate concurrent modification.
        pendingApps.forEach { appId ->
            prefetchApp(appId, appPrefetchResolver)
        }
    }

    override fun onAppOpened(appId: String) {
        logger.debug("On open app id = $appId")
        val prefetchApps = configuration.prefetchApps
        // The home id comes from the global PortalKit.configuration, while the app list comes from
        // the injected configuration; only apps in that list get a timestamp.
        if (PortalKit.configuration.homeAppId != appId && appId in prefetchApps) {
            logger.debug("On save last opened time for app id = $appId")
            prefetchAppsStorage.saveLastOpenedTime(appId)
        }
    }

    /**
     * Drops the id without marking it prefetched, so isPrefetched stays false for it.
     */
    override fun removePending(appId: String) {
        pendingApps.remove(appId)
    }

    override fun isPending(appId: String): Boolean {
        return pendingApps.contains(appId)
    }

    override fun isPrefetched(appId: String): Boolean {
        return prefetchedApps.contains(appId)
    }

}
