/*
 * Sets up each portal app once, by its app ID. It registers host info, an app-named logger, tagged
 * analytics, a time-spent tracker and a routing registry in that app's Portal locator. Then it
 * hands control to the app's own feature registration.
 */
package ru.pelraro.portal.kit

import android.content.Context
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.routing.BaseRoutingRegistry
import ru.pelraro.kit.routing.RoutingRegistry
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.AppHostInfo
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.timespent.storage.TimeSpentStorage
import ru.pelraro.timespent.timer.CurrentTimeProviderImpl
import ru.pelraro.timespent.tracker.PageTimeSpentSessionTracker
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker
import ru.pelraro.util.log.Logger

class AppInitializer(
    private val context: Context,
    private val logger: Logger,
    private val analytics: Analytics,
    private val timeSpentTrackerStorage: TimeSpentStorage
) {
    /**
     * IDs already initialized by this instance; entries are never removed.
     */
    private val initializedApps = HashSet<String>()

    fun init(app: AppAdapter, featureRegistrar: FeatureRegistrar) {
        // HashSet.add returns false for an ID already present, so a second init for the same app
        // does nothing, even with a different featureRegistrar.
        val isNewApp = initializedApps.add(app.getAppId())
        if (isNewApp) {
            // Shadows the shared logger with one created for this app ID.
            val logger = logger.createLogger(app.getAppId())
            val analytics = analytics.withTag(app.appTag)

            Portal
                .getLocator(app.getAppId())
                .register(AppHostInfo::class.java, AppHostInfo())
            Portal
                .getLocator(app.getAppId())
                .register(Logger::class.java, logger)
            Portal
                .getLocator(app.getAppId())
                .register(Analytics::class.java, analytics)

            // One tracker per app, all writing through the same shared storage.
            val timeSpentTrackerProvider = PageTimeSpentSessionTracker(
                timeSpentTrackerStorage,
                CurrentTimeProviderImpl(),
                app.getAppId())
            Portal
                .getLocator(app.getAppId())
                .register(TimeSpentSessionTracker::class.java, timeSpentTrackerProvider)

            // URIs routed for the app's tags are handed to app.route.
            val routingRegistryProvider = BaseRoutingRegistry(app.getAppId(), app.getTags(), app::route)
            Portal
                .getLocator(app.getAppId())
                .register(RoutingRegistry::class.java, routingRegistryProvider)
            // Runs last, so the locator already holds every service registered above when the app
            // registers its features.
            app.register(context, featureRegistrar)
        }
    }
}
