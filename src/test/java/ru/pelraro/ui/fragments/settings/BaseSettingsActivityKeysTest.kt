/*
 * Writes values into the default shared preferences under the keys the settings screens use, then
 * reads them back through the settings activity's static readers. Each test starts from empty
 * preferences under Robolectric. So the first test's rotation setting is not seen by the last one,
 * where getBackgroundMode gives UNSPECIFIED.
 */
package ru.pelraro.ui.fragments.settings

import android.content.pm.ActivityInfo
import android.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Settings hub: the readers of BaseSettingsActivity see the values the settings screens
 * store, under the same keys.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaseSettingsActivityKeysTest {

    private val context = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    @Test
    fun readsTheValuesTheScreensStore() {
        prefs.edit()
            .putBoolean("screen_rotation", false)
            .putBoolean("open_in_browser", true)
            .putBoolean("blind_copy", true)
            .putBoolean("addressbook_sync", false)
            .putString("appcenter_log_level", "3")
            .putString("ad_rb_slot", "slot")
            .apply()

        // With rotation switched off, both the screen orientation and the background mode come out
        // as portrait, and the stored log level string "3" is read back as the number 3.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, BaseSettingsActivity.getScreenOrientation(context))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, BaseSettingsActivity.getBackgroundMode(context))
        assertTrue(BaseSettingsActivity.shouldOpenLinksInBrowser(context))
        assertTrue(BaseSettingsActivity.isBccToSelfEnabled(context))
        assertEquals(false, BaseSettingsActivity.isContactsSyncEnabled(context))
        assertEquals(3, BaseSettingsActivity.getAppCenterLogLevel(context))
        assertEquals("slot", BaseSettingsActivity.getAdRbSlot(context))
    }

    @Test
    fun applyingDefaultsKeepsTheUsersSettings() {
        // Push is switched off and the sound is set to EMPTY first; applyDefaults with true must
        // leave both as they are.
        prefs.edit().putBoolean("push", false).putString("push_sound", "EMPTY").apply()

        BaseSettingsActivity.applyDefaults(context, true)

        assertEquals(false, BaseSettingsActivity.isPushEnabled(context))
        assertEquals("EMPTY", prefs.getString("push_sound", null))
    }

    @Test
    fun pinScreensFollowRotationInsteadOfLandscape() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, BaseSettingsActivity.getBackgroundMode(context))
    }
}
