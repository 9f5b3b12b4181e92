/*
 * Gives each push navigation kind a fixed string tag, taken from PendingIntentNavigator's
 * companion constants.
 */
package ru.pelraro.util.push.router.navigation

import ru.pelraro.util.push.router.navigation.PendingIntentNavigator.Companion.CALENDAR_PUSH_NAVIGATION
import ru.pelraro.util.push.router.navigation.PendingIntentNavigator.Companion.PORTAL_PUSH_BUTTON_NAVIGATION
import ru.pelraro.util.push.router.navigation.PendingIntentNavigator.Companion.STUB
import ru.pelraro.util.push.router.navigation.PendingIntentNavigator.Companion.URL_PUSH_NAVIGATION

/**
 * Being sealed, a when over these four objects can be exhaustive without an else branch.
 */
sealed class NotificationNavigationType(val type: String) {
    object Url : NotificationNavigationType(URL_PUSH_NAVIGATION)
    object Calendar : NotificationNavigationType(CALENDAR_PUSH_NAVIGATION)
    object PortalAction : NotificationNavigationType(PORTAL_PUSH_BUTTON_NAVIGATION)
    object Stub : NotificationNavigationType(STUB)
}
