package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.content.SharedPreferences

/**
 * Remembers, per plate id, that a one-time plate was shown or closed. Such a plate counts as
 * executed and is not offered again.
 */
class PlateStatePreference(context: Context, private val plateId: String) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun markShown() {
        preferences.edit().putBoolean(KEY_SHOWN_PREFIX + plateId, true).apply()
    }

    fun markClosed() {
        preferences.edit().putBoolean(KEY_CLOSED_PREFIX + plateId, true).apply()
    }

    fun isShown(): Boolean = preferences.getBoolean(KEY_SHOWN_PREFIX + plateId, false)

    fun isClosed(): Boolean = preferences.getBoolean(KEY_CLOSED_PREFIX + plateId, false)

    fun isExecuted(): Boolean = isShown() || isClosed()

    private companion object {
        const val PREFERENCES_NAME = "plate_state_preference"
        const val KEY_SHOWN_PREFIX = "shown_"
        const val KEY_CLOSED_PREFIX = "closed_"
    }
}
