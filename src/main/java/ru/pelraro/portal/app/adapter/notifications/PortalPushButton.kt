package ru.pelraro.portal.app.adapter.notifications

/**
 * A button of a portal push: its title, the url it opens, and whether the notification stays
 * after the tap.
 */
data class PortalPushButton(
    val title: String,
    val url: String,
    val keepNotification: Boolean = false
)
