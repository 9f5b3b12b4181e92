package ru.pelraro.portal.app.adapter.notifications.config

import ru.pelraro.portal.app.adapter.notifications.tags.Tag

/**
 * How a tab app's notifications are handled by the portal.
 */
data class NotificationsConfiguration(
    val isEnabled: Boolean = true,
    /** Notification kinds the user can switch on or off one by one; none by default. */
    val tags: List<Tag> = emptyList()
)

object NotificationsConfigurationFactory {
    @JvmStatic
    fun create(): NotificationsConfiguration = NotificationsConfiguration()
}
