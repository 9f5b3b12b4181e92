/*
 * Declares per-app notification switches: a stored user choice, a config list supplied through
 * initApps, and the channel ID an app posts to.
 */
package ru.pelraro.portal.app.adapter.notifications.settings

interface PortalNotificationsSettings {
    fun setAppEnabled(appId: String, enabled: Boolean)
    fun isAppEnabled(appId: String): Boolean
    fun isAppAvailable(appId: String): Boolean
    fun isEnabledInConfig(appId: String): Boolean
    fun getChannelId(appId: String): String
    fun initApps(supportedApps: Collection<String>, allApps: Collection<String>)
    fun isEnabledForApp(appId: String): Boolean

    companion object
}
