/*
 * Picks the notification settings implementation once, at construction, by Android version, and
 * forwards every call to it unchanged. From API 26, where notification channels exist, it builds a
 * channel-aware implementation with a channel manager, a string provider and the optional
 * experiment config; below that it uses the channel-free base one. Both read and write the same
 * SharedPreferences-backed storage.
 */
package ru.pelraro.portal.app.adapter.notifications.settings

import android.content.Context
import android.os.Build
import ru.pelraro.portal.app.adapter.StringProviderImpl
import ru.pelraro.portal.app.adapter.notifications.PortalNotificationsChannelsManagerImpl
import ru.pelraro.portal.app.adapter.notifications.config.ExperimentNotificationConfig
import ru.pelraro.util.log.Logger

class PortalNotificationsSettingsCompat(
    context: Context,
    logger: Logger,
    experimentNotificationConfig: ExperimentNotificationConfig?
) : PortalNotificationsSettings {
    /**
     * Declared before delegate because property initializers run in declaration order, and the
     * delegate initializer reads it.
     */
    private val storage = NotificationSettingsStorageSharedPreferenceImpl(context)

    private val delegate: PortalNotificationsSettings =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelsManager = PortalNotificationsChannelsManagerImpl(context, logger)
            val stringProvider = StringProviderImpl(context)
            PortalNotificationsSettingsApi26Impl(
                storage,
                channelsManager,
                stringProvider,
                experimentNotificationConfig,
                logger
            )
        } else {
            PortalNotificationsSettingsBaseImpl(storage, logger)
        }

    override fun setAppEnabled(appId: String, enabled: Boolean) = delegate.setAppEnabled(appId, enabled)

    override fun isAppEnabled(appId: String): Boolean = delegate.isAppEnabled(appId)

    override fun isAppAvailable(appId: String): Boolean = delegate.isAppAvailable(appId)

    override fun isEnabledInConfig(appId: String): Boolean = delegate.isEnabledInConfig(appId)

    override fun getChannelId(appId: String): String = delegate.getChannelId(appId)

    override fun initApps(supportedApps: Collection<String>, allApps: Collection<String>) =
        delegate.initApps(supportedApps, allApps)

    override fun isEnabledForApp(appId: String): Boolean = delegate.isEnabledForApp(appId)
}
