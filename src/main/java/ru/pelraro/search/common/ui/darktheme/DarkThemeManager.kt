/*
 * Keeps the user's night-mode choice in SharedPreferences and passes the matching
 * AppCompatDelegate mode on each applyNightMode call.
 */
package ru.pelraro.search.common.ui.darktheme

import android.content.SharedPreferences
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import ru.pelraro.search.common.R
import ru.pelraro.search.common.prefs.EnumPrefsProperty

class DarkThemeManager(prefs: SharedPreferences) {

    enum class Theme(val appCompatDelegateCode: Int, @StringRes val themeName: Int) {
        LIGHT(AppCompatDelegate.MODE_NIGHT_NO, R.string.theme_light),
        DARK(AppCompatDelegate.MODE_NIGHT_YES, R.string.theme_dark),
        SYSTEM(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, R.string.theme_system)
    }

    /**
     * Reads and writes of this property go to the "selected_theme" key as an ordinal; if the key
     * is absent, SYSTEM is used, which follows the device setting.
     */
    private var selectedTheme: Theme by EnumPrefsProperty(prefs, "selected_theme", Theme.SYSTEM, Theme.values())

    fun applyNightMode() {
        AppCompatDelegate.setDefaultNightMode(selectedTheme.appCompatDelegateCode)
    }

    companion object

}
