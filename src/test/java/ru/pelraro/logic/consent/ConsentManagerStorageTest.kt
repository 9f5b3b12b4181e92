/*
 * Builds the storage over a preferences file with two recording callbacks, then commits three keys
 * the way the consent tool would. The purpose-consents value must reach only the first callback.
 * The TC string must reach only the second, as a map under "IAB", and the unrelated key must reach
 * neither.
 */
package ru.pelraro.logic.consent

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The consent tool writes IAB strings into preferences; the storage hands each change on to the consent manager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentManagerStorageTest {

    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("consent", Context.MODE_PRIVATE)

    @Test
    fun consentStringsWrittenByTheToolReachTheManager() {
        val purposes = mutableListOf<String?>()
        val overall = mutableListOf<Map<String, String?>>()
        // The first lambda records purpose-consent strings; the second records maps of consent
        // strings.
        val storage = ConsentManagerStorage(prefs, { purposes += it }, { overall += it })

        // Each key is committed on its own, so each list shows one entry per matching key.
        prefs.edit().putString("IABTCF_PurposeConsents", "1101").commit()
        prefs.edit().putString("IABTCF_TCString", "CPabc").commit()
        prefs.edit().putString("unrelated", "x").commit()

        assertEquals(listOf<String?>("1101"), purposes)
        assertEquals(listOf(mapOf<String, String?>("IAB" to "CPabc")), overall)
        // The getter returns the value now held in the preferences.
        assertEquals("1101", storage.getPurposeConsents())
    }
}
