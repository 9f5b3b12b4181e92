/*
 * Writes each dark-theme entry value into the default shared preferences, marked as approved, and
 * reads the setting back through a new DarkThemeUtils each time. A second test applies the Dark
 * choice and compares a theme colour resolved by new activities before and after. Both tests use
 * the two preference keys directly, so those keys must match the ones DarkThemeUtils reads.
 * AppCompatDelegate keeps the night mode for the whole process, so the second test resets it in
 * finally; otherwise later tests would start in night mode.
 */
package ru.pelraro.util

import android.app.Application
import android.preference.PreferenceManager
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Each mode the appearance screen's dark-theme list offers, once picked and approved, is
 * the mode the theme code reads back (the list stores its entry values under key_pref_dark_theme).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DarkThemeChoiceTest {

    @Test
    fun pickedDarkThemeIsTheModeRead() {
        val app = RuntimeEnvironment.getApplication()
        val labels = app.resources.getStringArray(R.array.prefs_dark_theme_labels)
        val values = app.resources.getStringArray(R.array.prefs_dark_theme_values)
        // Each value is committed synchronously before a new DarkThemeUtils reads it, so the list
        // holds one setting per entry, in the array's order.
        val read = values.map { value ->
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_pref_dark_theme", value)
                .putBoolean("key_pref_dark_theme_user_approved", true).commit()
            DarkThemeUtils(app).getDarkThemeSetting()
        }
        // Labels and values are parallel arrays, and a size mismatch would leave a label with no
        // value or a value with no label.
        assertEquals(values.size, labels.size)
        // The expected list pins the array order: values[0] reads as LIGHT, values[1] as DARK and
        // values[2] as AUTO.
        assertEquals(listOf(DarkThemeUtils.DarkThemeSetting.LIGHT, DarkThemeUtils.DarkThemeSetting.DARK,
            DarkThemeUtils.DarkThemeSetting.AUTO), read)
    }

    @Test
    fun appliedDarkChoiceGivesTheNextScreenNightColours() {
        val app = RuntimeEnvironment.getApplication()
        // Builds and sets up a new activity on every call, so the colour reflects the default
        // night mode in force at that moment; it returns the resolved attribute's raw data.
        fun textColour() = TypedValue().also { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .theme.resolveAttribute(R.attr.vkuiColorTextPrimary, it, true) }.data
        val light = textColour()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_pref_dark_theme", "DARK")
            .putBoolean("key_pref_dark_theme_user_approved", true).commit()
        try {
            // what the appearance list runs once Dark is picked, before it starts the mailbox again
            assertTrue(DarkThemeUtils(app).approveAndApply())
            // This passes only if applying switched the night mode before the next activity was
            // created.
            assertNotEquals(light, textColour())
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
