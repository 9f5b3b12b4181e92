package ru.pelraro.portal.app.adapter.notifications.config

/**
 * How a tab app's notifications are handled by the portal.
 */
data class NotificationsConfiguration(
    val isEnabled: Boolean = true
)

object NotificationsConfigurationFactory {
    @JvmStatic
    fun create(): NotificationsConfiguration = NotificationsConfiguration()
}
