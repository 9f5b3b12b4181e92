/*
 * Holds the dark-theme flag for the mail view and mirrors it into SavedStateHandle, so it is
 * restored when the view model is recreated. The flag starts as null. setDarkThemeEnabled only
 * fills it while it is still null, so the first value wins. toggleDarkTheme does nothing until
 * some value exists.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.scopes.ViewModelScoped
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@ViewModelScoped
class DarkThemeInteractor @Inject constructor(
    private val savedStateHandle: SavedStateHandle
) {

    val state = MutableStateFlow(State())

    init {
        // This runs while the state is still null, so a saved value is always taken here.
        savedStateHandle.get<Boolean>(THEME_KEY)
            ?.let { isDarkThemeEnabled -> setDarkThemeEnabled(isDarkThemeEnabled) }
    }

    fun setDarkThemeEnabled(isDarkThemeEnabled: Boolean) {
        // For example, if true was restored in init, a later setDarkThemeEnabled(false) is
        // ignored.
        if (state.value.isDarkThemeEnabled == null) {
            state.update { it.copy(isDarkThemeEnabled = isDarkThemeEnabled) }
            savedStateHandle[THEME_KEY] = isDarkThemeEnabled
        }
    }

    fun toggleDarkTheme() {
        state.value.isDarkThemeEnabled?.let { isDarkThemeEnabled ->
            (!isDarkThemeEnabled).also { newDarkThemeEnabled ->
                savedStateHandle[THEME_KEY] = newDarkThemeEnabled
                // This is the only place isCustomMailTheme is set, and it is set to true.
                state.update { it.copy(isDarkThemeEnabled = newDarkThemeEnabled, isCustomMailTheme = true) }
            }
        }
    }

    data class State(
        val isDarkThemeEnabled: Boolean? = null,
        val isCustomMailTheme: Boolean? = null
    )

    companion object {
        private const val THEME_KEY = "THEME_KEY"
    }
}
