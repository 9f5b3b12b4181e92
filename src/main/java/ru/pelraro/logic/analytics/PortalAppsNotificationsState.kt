/*
 * Describes the notification state of portal apps for analytics. Each app id carries an
 * availability, reported under its analyticsName string, and the set of tags enabled for it; equal
 * AppState entries collapse in the set.
 */
package ru.pelraro.logic.analytics

import ru.pelraro.portal.app.adapter.notifications.tags.Tag

data class PortalAppsNotificationsState(val appStates: Set<AppState>) {
    data class AppState(
        val appId: String,
        val availability: Availability,
        val enabledTags: Set<Tag>
    ) {
        enum class Availability(val analyticsName: String) {
            ENABLED("enabled"),
            DISABLED_IN_SYSTEM("disabled_in_system"),
            DISABLED_LOCALLY("disabled_locally"),
            DISABLED_EVERYWHERE("disabled_everywhere")
        }
    }
}
