/*
 * Checks that every stored value of three settings lists reads back as the expected mode, in the
 * array's order. A local helper writes each value of a string-array resource into the default
 * shared preferences under that list's key, then calls the reader, so each reading sees the value
 * just written. The three lists run in sequence against the same preferences, each under its own
 * key.
 */
package ru.pelraro.ui.fragments.settings

import android.app.Application
import android.preference.PreferenceManager
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.ui.fragments.mailbox.ImageLoaderModeManagerImpl.LoadingPolicyFactory
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity.PrefetchAttach
import ru.pelraro.util.push.NotificationSound

/**
 * Each choice that the application settings' lists (preload attachments, show images) and the
 * notification sound list offer is read back by the code as the mode its label names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsListChoicesTest {

    @Test
    fun eachChoiceIsReadBackAsItsMode() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Maps each array value to what the getter returns right after storing it. commit writes
        // synchronously, so the value is in place before get() runs. The result keeps the array's
        // order, so each expected list must follow that order too.
        fun <T> read(values: Int, key: String, get: () -> T) =
            app.resources.getStringArray(values).map { prefs.edit().putString(key, it).commit(); get() }
        assertEquals(listOf(PrefetchAttach.ALWAYS, PrefetchAttach.WIFI, PrefetchAttach.NEVER),
            read(R.array.prefs_precache_attach_values, "prefs_key_prefetch_attach") { BaseSettingsActivity.getPrefetchAttach(app) })
        assertEquals(listOf(LoadingPolicyFactory.ALWAYS, LoadingPolicyFactory.WIFI, LoadingPolicyFactory.NEVER),
            read(R.array.prefs_show_image_values, "show_images_settings_pref") { LoadingPolicyFactory.from(prefs) })
        // The expected list has two entries, so the sound values array must hold exactly two
        // values in this order.
        assertEquals(listOf(NotificationSound.Sound.DEFAULT, NotificationSound.Sound.EMPTY),
            read(R.array.entryvalues_sounds_path, "push_sound") { NotificationSound().getSound(app) })
    }
}
