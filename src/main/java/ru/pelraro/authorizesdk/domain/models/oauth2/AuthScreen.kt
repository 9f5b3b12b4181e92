/*
 * Contract for an authentication step that supplies the navigation Screen to display.
 */
package ru.pelraro.authorizesdk.domain.models.oauth2

import ru.pelraro.authorizesdk.util.mvi.navigation.Screen

interface AuthScreen {
    val screen: Screen<*>
}
