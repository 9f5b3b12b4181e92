/*
 * Builds a snapshot of which portal apps should and should not get push notifications, returned as
 * a State of two PusherApplication sets. getCurrentState reads all tab apps and the visible ones
 * from PortalKit.appsRepository. Visible apps count as enabled only when the global push switch is
 * on, portal mode is active and the app's own setting is on. Every other tab app goes to the
 * disabled side. Each adapter is then turned into a PusherApplication that carries its enabled
 * tags.
 */
package ru.pelraro.util.push.apps.state.provider

import android.content.Context
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings
import ru.pelraro.portal.app.adapter.notifications.tags.AppTagsStorage
import ru.pelraro.portal.app.adapter.notifications.tags.AppTagsStorageFactory
import ru.pelraro.portal.app.adapter.notifications.tags.Tag
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.AppAdapterPusherApplicationConverter
import ru.pelraro.util.push.apps.AppAdapterPusherApplicationConverterImpl
import ru.pelraro.util.push.apps.PusherApplication
import ru.pelraro.util.push.apps.state.State
import ru.pelraro.utils.Locator

class CurrentStateProviderImpl(private val context: Context) : CurrentStateProvider {

    private val notificationsSettings: PortalNotificationsSettings = Portal.Notifications.getNotificationsSettings()

    private val tagsStorage: AppTagsStorage = AppTagsStorageFactory.createStorage(context)
    private val appAdapterConverter: AppAdapterPusherApplicationConverter = AppAdapterPusherApplicationConverterImpl(context)

    private fun areGlobalNotificationsEnabled(): Boolean {
        return BaseSettingsActivity.isPushEnabled(context)
    }

    private fun convert(app: TabAppAdapter): PusherApplication? {
        val pusherApp = appAdapterConverter.convertFromAppId(app.getAppId())
        // When the converter has no pusher app for this id, the app is logged and left out of the
        // State entirely.
        if (pusherApp == null) {
            LOG.e("Pusher application for app ${app.getAppId()} not found")
            return null
        }

        val enabledTags = getEnabledTags(app)
        return PusherApplication(pusherApp, enabledTags)
    }

    // The storage keeps the pusher ids of the tags the user has switched off
    private fun getEnabledTags(app: TabAppAdapter): Set<Tag> {
        val disabledTags = tagsStorage.getTags(app.getAppId())
        // Example: the configuration has tags with pusher ids a, b and c, and storage holds b, so
        // the enabled set is {a, c}.
        return app.getNotificationsConfiguration().tags.filter { tag -> !disabledTags.contains(tag.idForPusher) }.toSet()
    }

    private fun isPortalModeActive(): Boolean =
        Locator.locate(context, PortalManager::class.java).isPortalModeActive()

    private fun withEnabledNotifications(
        adapters: Collection<TabAppAdapter>
    ): Collection<TabAppAdapter> = when {
        !areGlobalNotificationsEnabled() -> {
            LOG.i("Global notifications are disabled so there are no apps with enabled notifications")
            emptyList()
        }
        !isPortalModeActive() -> {
            LOG.i("Portal mode is not active so there are no apps with enabled notifications")
            emptyList()
        }
        else -> adapters.filter { notificationsSettings.isAppEnabled(it.getAppId()) }
    }

    override fun getCurrentState(): State {
        val allApps: Collection<TabAppAdapter> = PortalKit.appsRepository.getTabApps().values
        // Only visible apps can be enabled, so hidden tab apps always land in the disabled set.
        val allEnabledApps: Collection<TabAppAdapter> = PortalKit.appsRepository.getVisibleTabApps().values
        val enabledNotificationApps = withEnabledNotifications(allEnabledApps)

        // This is a list difference that relies on adapter equality: any tab app missing from the
        // enabled list counts as disabled.
        val disabledNotificationsApps = allApps - enabledNotificationApps

        // Conversion happens after the split, so an unmappable app is dropped from both sets
        // rather than moved between them.
        val enabledNotificationsApps = enabledNotificationApps
            .mapNotNull { convert(it) }
            .toSet()

        val disabledNotificationsPusherApps = disabledNotificationsApps
            .mapNotNull { convert(it) }
            .toSet()

        return State(
            appsWithEnabledNotifications = enabledNotificationsApps,
            appsWithDisabledNotifications = disabledNotificationsPusherApps
        )
    }

    companion object {
        private val LOG = Log.getLog("CurrentStateProviderImpl")
    }
}
