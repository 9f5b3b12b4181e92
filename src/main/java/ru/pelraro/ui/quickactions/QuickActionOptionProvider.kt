/*
 * Stores and reads the user's chosen swipe-right quick action in the default shared preferences.
 * When nothing is saved, it falls back to an action derived from the app configuration. The
 * preferences and that default are both created lazily on first use, without synchronization, so
 * one instance should be used from a single thread.
 */
package ru.pelraro.ui.quickactions

import android.content.Context
import androidx.preference.PreferenceManager
import ru.pelraro.config.ConfigurationRepository

class QuickActionOptionProvider(context: Context) {
    private val appContext = context.applicationContext

    private val prefs by lazyInit {
        PreferenceManager.getDefaultSharedPreferences(appContext)
    }

    private val defaultAction by lazyInit {
        val config = ConfigurationRepository.from(appContext).configuration
        parseOption(config.quickActionSwipeRightConfig.quickAction.name)
    }

    private fun <T> lazyInit(initializer: () -> T) =
        lazy(LazyThreadSafetyMode.NONE, initializer)

    /**
     * Any unrecognized string, such as a stale or renamed saved value, maps to NONE instead of
     * failing.
     */
    private fun parseOption(value: String): QuickActionOption =
        when (value) {
            "READ" -> QuickActionOption.READ
            "DELETE" -> QuickActionOption.DELETE
            "ARCHIVE" -> QuickActionOption.ARCHIVE
            else -> QuickActionOption.NONE
        }

    fun getDefaultActionName(): String = defaultAction.name

    fun loadOption(): QuickActionOption =
        parseOption(
            prefs.getString(QUICK_ACTION_SETTINGS, defaultAction.name)!!
        )

    fun saveOption(option: QuickActionOption) {
        prefs
            .edit()
            .putString(QUICK_ACTION_SETTINGS, option.name)
            .apply()
    }

    companion object {
        private const val QUICK_ACTION_SETTINGS = "quick_action_settings"
    }
}
