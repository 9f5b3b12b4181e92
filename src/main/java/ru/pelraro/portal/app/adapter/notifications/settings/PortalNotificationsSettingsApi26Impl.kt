/*
 * Pairs a stored per-app switch with a per-app notification channel. initApps has to run first:
 * until then supportedApps is empty, so isEnabledInConfig and isAppEnabled report false for every
 * app. Channel ids come only from getChannelId, for creating, checking and deleting alike, so the
 * experiment app's channel id always carries the experiment id.
 */
package ru.pelraro.portal.app.adapter.notifications.settings

import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi
import ru.pelraro.portal.app.adapter.StringProvider
import ru.pelraro.portal.app.adapter.notifications.PortalNotificationsChannelsManagerImpl
import ru.pelraro.portal.app.adapter.notifications.config.ExperimentNotificationConfig
import ru.pelraro.util.log.Logger

/**
 * Notification settings on Android O and later: each supported app gets its own channel, and an
 * app counts as enabled only while both the stored switch and its channel are on. An app under an
 * experiment gets the channel settings of the experiment.
 */
@RequiresApi(Build.VERSION_CODES.O)
class PortalNotificationsSettingsApi26Impl(
    private val storage: NotificationSettingsStorage,
    private val channelsManager: PortalNotificationsChannelsManagerImpl,
    private val stringProvider: StringProvider,
    private val experimentNotificationConfig: ExperimentNotificationConfig?,
    private val logger: Logger
) : PortalNotificationsSettings {

    /**
     * Replaced as a whole by initApps; app ids are compared without case, so "Mail" and "mail"
     * count as the same app.
     */
    private var supportedApps: Collection<String> = emptyList()

    override fun setAppEnabled(appId: String, enabled: Boolean) {
        storage.saveBoolean(enabledKey(appId), enabled)
    }

    override fun isAppEnabled(appId: String): Boolean {
        if (!isEnabledInConfig(appId)) {
            logger.info("Notifications are not supported for app $appId")
            return false
        }
        // The stored switch defaults to true, so an app that was never switched stays enabled
        // while its channel is on; a missing channel also counts as on.
        return (storage.loadBoolean(enabledKey(appId), true) && channelsManager.isChannelEnabled(getChannelId(appId)))
            .also { logger.info("Are notifications enabled for $appId: $it") }
    }

    /** An app is available while its channel is on. */
    override fun isAppAvailable(appId: String): Boolean = channelsManager.isChannelEnabled(getChannelId(appId))

    override fun isEnabledInConfig(appId: String): Boolean {
        return supportedApps.any { it.equals(appId, ignoreCase = true) }
            .also { logger.info("Are notifications enabled in config for $appId: $it") }
    }

    override fun getChannelId(appId: String): String {
        val experiment = experimentNotificationConfig
        // With experiment appId "mail" and experimentId "exp1", getChannelId("MAIL") gives
        // "portal_app_MAIL_exp1", keeping the caller's spelling; other apps get "portal_app_" plus
        // the id.
        return if (experiment != null && experiment.appId.equals(appId, ignoreCase = true)) {
            "${CHANNEL_PREFIX}${appId}_${experiment.experimentId}"
        } else {
            CHANNEL_PREFIX + appId
        }
    }

    /** Creates the channels of the supported apps and removes those of apps no longer supported. */
    override fun initApps(supportedApps: Collection<String>, allApps: Collection<String>) {
        this.supportedApps = supportedApps
        logger.info("Init notifications for apps: ${supportedApps.joinToString()}")
        // Deletion also goes through getChannelId, so an unsupported experiment app loses its
        // experiment channel id, not the plain one.
        allApps.filter { app -> supportedApps.none { it.equals(app, ignoreCase = true) } }
            .forEach { channelsManager.deleteChannel(getChannelId(it)) }
        supportedApps.forEach { appId ->
            val experiment = experimentNotificationConfig?.takeIf { it.appId.equals(appId, ignoreCase = true) }
            if (experiment != null) {
                channelsManager.createChannel(
                    getChannelId(appId),
                    experiment.channelName,
                    experiment.channelImportance,
                    experiment.isSoundEnabled,
                    experiment.isVibrationEnabled
                )
            } else if (!channelsManager.hasChannel(getChannelId(appId))) {
                // Without an experiment, a channel is created only when missing, named by the app
                // id with default importance, so an existing channel is left as it is; the
                // experiment branch calls createChannel every time.
                channelsManager.createChannel(getChannelId(appId), appId, NotificationManager.IMPORTANCE_DEFAULT)
            }
        }
    }

    override fun isEnabledForApp(appId: String): Boolean = isAppEnabled(appId)

    companion object {
        private const val CHANNEL_PREFIX = "portal_app_"

        private fun enabledKey(appId: String): String = "portal_channel_enabled_$appId"
    }
}
