/*
 * Chooses a navigation event by route type: String routes become deep links, Int routes become
 * destinations, and any other type throws IllegalArgumentException.
 */
package ru.pelraro.authorizesdk.util.extensions

import ru.pelraro.authorizesdk.util.mvi.navigation.Screen
import ru.pelraro.authorizesdk.util.mvi.navigation.ViewEvent

fun Screen<*>.toNavigation(): ViewEvent.Navigation {
    return when (route) {
        is String -> ViewEvent.NavDeeplink(this)
        is Int -> ViewEvent.NavDestination(this)
        else -> throw IllegalArgumentException("Unsupported route type ($route)")
    }
}
