/*
 * Keeps the user's GeckoView switch in shared preferences and combines it with the settings screen
 * and the remote configuration to decide whether GeckoView is in effect. enable and disable only
 * write the preference, while isEnabled is worked out again on every read.
 */
package ru.pelraro.dynamicfeature.geckoview

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.content.SharedPreferences
import javax.inject.Singleton
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import javax.inject.Inject

@Singleton
class GeckoManager @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val sharedPreferences: SharedPreferences,
    private val configRepo: ConfigurationRepository
) {
    fun disable() = setGeckoEnabled(false)

    fun enable() = setGeckoEnabled(true)

    val isEnabled: Boolean
        get() {
            // The preference defaults to false, so with nothing stored the settings check alone
            // decides the user side.
            val userCondition = sharedPreferences.getBoolean("gecko_enabled", false) ||
                BaseSettingsActivity.isGeckoEnabledInSettings(appContext)

            val authCondition = configRepo.configuration.huaweiWebViewErrorConfig
                .isGeckoViewEnabled

            // Both sides must hold: for example, preference true but configuration flag false
            // gives false.
            return userCondition && authCondition
        }

    val isSupported: Boolean
        get() = BaseSettingsActivity.isGeckoSupported(appContext)

    /**
     * apply writes to disk in the background, but the in-memory value changes at once, so an
     * isEnabled read right after sees the new value.
     */
    private fun setGeckoEnabled(isEnabled: Boolean) =
        sharedPreferences.edit()
            .putBoolean("gecko_enabled", isEnabled)
            .apply()
}
