/*
 * Emits a one-shot effect asking to show the Gecko warning while Gecko is in use, until the user's
 * dismissal is stored in shared preferences. Nothing here clears that flag, so once it is marked
 * the warning stays suppressed.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import android.content.SharedPreferences
import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.MutableSharedFlow
import javax.inject.Inject

@ViewModelScoped
class WarningInteractor @Inject constructor(private val preferences: SharedPreferences) {
    sealed interface Effect {
        object ShowGeckoWarning: Effect
    }

    val effects = MutableSharedFlow<Effect>()

    private fun isGeckoWarningClosed() = preferences.getBoolean(PREF_WAS_GECKO_CLOSED, false)

    suspend fun emitGeckoWarning(isGeckoUsed: Boolean) {
        if (isGeckoUsed && !isGeckoWarningClosed()) {
            effects.emit(Effect.ShowGeckoWarning)
        }
    }

    fun markGeckoWarningClosed() {
        with(preferences.edit()) {
            putBoolean(PREF_WAS_GECKO_CLOSED, true)
            // Saves the flag in the background without reporting failure.
            apply()
        }
    }

    companion object {
        private const val PREF_WAS_GECKO_CLOSED = "pref_was_gecko_warning_closed"
    }
}
