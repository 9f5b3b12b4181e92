/*
 * Points the configuration content host at a local server, runs the request through the located
 * ActualConfigurationLoader, waits for it, and checks the values on the repository. It then waits
 * until the stored issue time changes. Then it builds a fresh ConfigurationRepositoryImpl, whose
 * loadConfiguration must give the same values with the server stopped.
 */
package ru.pelraro.config

import android.preference.PreferenceManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.MailApplication
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

/**
 * The start-up's configuration request (the one InitConfigurationRepoManager starts) asks
 * the configuration API (a local server here); the repository then reports the answer's values and
 * stores them, so a repository built at the next start reads them from disk.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    @Test
    fun serverConfigurationIsReportedAndKept() {
        // The cast holds only while the Robolectric application is a MailApplication; this test
        // sets no Config override.
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/api/v1/omicron/get") { ex ->
                val answer = """{"config_v":"77","config":{"request_duration_analytics_enabled":true}}""".toByteArray()
                // The length is taken from the byte array, so the header matches what is written.
                ex.sendResponseHeaders(200, answer.size.toLong())
                ex.responseBody.use { it.write(answer) }
            }
            start()
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_config_content", "http")
            .putString("ru.pelraro.preference_host_config_content", "127.0.0.1:${server.address.port}").commit()
        val repository = ConfigurationRepository.from(app)
        // Read before the request; a change later shows that the new configuration was stored.
        val issued = ConfigurationRepositoryImpl.getConfigurationIssueTime(app)
        // Blocks for up to 20 seconds, and getOrThrow throws if no result arrives by then.
        Locator.locate(app, ActualConfigurationLoader::class.java).requestActualConfig().getOrThrow(20, TimeUnit.SECONDS)
        assertEquals("77", repository.configuration.omicronConfigVersion)
        assertTrue(repository.configuration.isRequestDurationAnalyticsEnabled)

        // The next start reads the stored configuration.
        val until = System.currentTimeMillis() + 10000
        // Storing may finish after the request's result, so this polls every 50 ms for up to ten
        // seconds. If the deadline passes, the test goes on and the assertions below decide.
        while (ConfigurationRepositoryImpl.getConfigurationIssueTime(app) == issued && System.currentTimeMillis() < until) Thread.sleep(50)
        // The server is stopped before the next repository loads, so its values must come from
        // storage.
        server.stop(0)
        val next = ConfigurationRepositoryImpl(app, ConfigStorageFactoryImpl(app), Locator.locate(app, RequestArbiter::class.java), TimeUtils.Time.from(app))
        next.loadConfiguration()
        assertEquals("77", next.configuration.omicronConfigVersion)
        assertTrue(next.configuration.isRequestDurationAnalyticsEnabled)
    }
}
