/*
 * Effect source: handleEffect pushes commands, and observers collect the shared effects flow.
 */
package ru.pelraro.ui.navigation.shared.uiactionnavigator

import kotlinx.coroutines.flow.SharedFlow

interface NavigationEffectsHandler {
    val effects: SharedFlow<NavigationEffect>
    fun handleEffect(effect: NavigationEffect)
}
