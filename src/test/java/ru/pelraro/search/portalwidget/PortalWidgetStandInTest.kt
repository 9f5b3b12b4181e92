/*
 * Starts a MailServer seeded with informer data on port 0 and reads the actual port back. It
 * points the portal widget's scheme and host preferences at that server, then checks that a
 * refresh succeeds and leaves the seeded city in the repository's cache. The server is started at
 * construction and stopped after each test.
 */
package ru.pelraro.search.portalwidget

import android.app.Application
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.search.portalwidget.util.createPortalWidgetView
import ru.pelraro.search.portalwidget.util.provideWidgetRepository

/**
 * The portal widget's update (what WidgetUpdateWorker runs) asks the informers of the host that the
 * "portal_widget" host setting points at: here the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PortalWidgetStandInTest {

    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    @Test
    fun updateLoadsTheInformersOfTheHostSetting() {
        // commit rather than apply, so the values are written before the refresh reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_portal_widget", "http")
            .putString("ru.pelraro.preference_host_portal_widget", "127.0.0.1:${server.port()}").commit()
        // A true result from refreshMailAccounts is the success signal this test relies on.
        assertTrue(runBlocking { createPortalWidgetView(app).refreshMailAccounts() })
        assertEquals("Kazan", provideWidgetRepository(app).getCachedWidgetData()?.weatherData?.city)
    }

    private companion object {
        /**
         * No accounts, one weather informer and two currency informers.
         */
        const val SEED = """{"accounts":[],"informers":{"weather":{"degrees":"+7","city":"Kazan"},
            "currency":{"usd":{"rate":90,"currency":"USD"},"eur":{"rate":95,"currency":"EUR"}}}}"""
    }
}
