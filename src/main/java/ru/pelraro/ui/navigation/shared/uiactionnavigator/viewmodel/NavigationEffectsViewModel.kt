/*
 * Hilt-injected ViewModel that passes on the effects property of the injected
 * NavigationEffectsHandler as it is, so the UI can observe navigation effects.
 */
package ru.pelraro.ui.navigation.shared.uiactionnavigator.viewmodel

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.ui.navigation.shared.uiactionnavigator.NavigationEffectsHandler

@HiltViewModel
class NavigationEffectsViewModel @Inject constructor(
    effectsHandler: NavigationEffectsHandler
) : ViewModel() {
    val effects = effectsHandler.effects
}
