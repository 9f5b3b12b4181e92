/*
 * Keeps per-app notification switches without notification channels. An app counts as enabled only
 * when initApps listed it and its stored flag, which defaults to true, has not been set to false.
 * All apps share one channel ID, and every app reports as available.
 */
package ru.pelraro.portal.app.adapter.notifications.settings

import ru.pelraro.util.log.Logger

class PortalNotificationsSettingsBaseImpl(
    private val storage: NotificationSettingsStorage,
    private val logger: Logger
) : PortalNotificationsSettings {
    /**
     * Set only by initApps; any config check before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var supportedApps: Collection<String>

    companion object {
        private fun enabledKey(appId: String): String {
            // For appId "mail" the key is portal_channel_enabled_mail; the suffix keeps its case,
            // unlike the config match.
            return "portal_channel_enabled_" + appId
        }
    }

    override fun setAppEnabled(appId: String, enabled: Boolean) {
        storage.saveBoolean(enabledKey(appId), enabled)
    }

    override fun isAppEnabled(appId: String): Boolean {
        if (!isEnabledInConfig(appId)) {
            logger.info("Notifications are not supported for app $appId")
            return false
        }
        return storage.loadBoolean(enabledKey(appId), true)
            .also { logger.info("Are notifications enabled for $appId: $it") }
    }

    override fun isAppAvailable(appId: String): Boolean {
        return true
    }

    override fun isEnabledInConfig(appId: String): Boolean {
        // Case-insensitive, so "Mail" passes when the config lists "mail".
        return supportedApps.any { it.equals(appId, ignoreCase = true) }
            .also { logger.info("Are notifications enabled in config for $appId: $it") }
    }

    override fun getChannelId(appId: String): String {
        return "portal_push_notifications"
    }

    /**
     * allApps is not used here.
     */
    override fun initApps(supportedApps: Collection<String>, allApps: Collection<String>) {
        this.supportedApps = supportedApps
        logger.info("Init notifications for apps: ${supportedApps.joinToString()}")
    }

    override fun isEnabledForApp(appId: String): Boolean {
        return this.isAppEnabled(appId)
    }
}
