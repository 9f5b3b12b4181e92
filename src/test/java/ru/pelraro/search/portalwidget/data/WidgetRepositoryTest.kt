/*
 * Builds a WidgetRepository over SharedPreferences, a runtime cache and an OkHttp client whose
 * interceptor answers by request path from a map and records each path. The tests cover a load
 * followed by a second load that makes no requests, and a fresh repository reading the stored
 * copy. They also cover a server error that leaves nothing stored, and the weather view hiding an
 * icon it has no image for.
 */
package ru.pelraro.search.portalwidget.data

import android.app.Application
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.search.portalwidget.R
import ru.pelraro.search.portalwidget.domain.CurrencyRate
import ru.pelraro.search.portalwidget.domain.WeatherData
import ru.pelraro.search.portalwidget.widget.ui.WidgetWeatherViewUpdateHelper
import java.io.IOException

/** The portal widget shows weather and currency rates from the informers server, and the last ones after a restart. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetRepositoryTest {

    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("widget", Context.MODE_PRIVATE)
    /**
     * Synchronized so appends from request threads and the test's reads don't race.
     */
    val requested: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** The informers server, answered in-process. */
    private fun repository(answers: Map<String, Pair<Int, String>>): WidgetRepository {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val path = chain.request().url.encodedPath
            requested += path
            // getValue throws for a path missing from the map, so any unexpected request makes the
            // load fail.
            val (code, body) = answers.getValue(path)
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("")
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }.build()
        // Host and scheme come from this provider rather than from app settings.
        val api = WidgetApi(client, object : WidgetApi.UrlProvider {
            override fun getHost() = "informers.example.org"
            override fun getScheme() = "https"
        })
        // Every repository built in one test shares prefs, so a new one sees what an earlier one
        // stored, while each gets its own WidgetRuntimeCache.
        return WidgetRepository(WidgetRemoteDataSource(api), WidgetLocalDataSource(prefs, WidgetRuntimeCache()))
    }

    @Test
    fun fetchedInformersAreShownAndKeptForTheNextStart() {
        val repo = repository(mapOf(
            "/api/v1/informers/weather" to (200 to """{"degrees":"+5","city":"Moscow","image":"https://x/12.png","url":"u","description":"rain"}"""),
            "/api/v1/informers/currency" to (200 to """{"usd":{"url":"a","rate":90.5,"currency":"USD","rate_diff":0.3,"diff_is_minus":true}}"""),
        ))
        val data = runBlocking { repo.loadInformersData() }
        assertEquals("+5", data.weatherData.degrees)
        assertEquals("Moscow", data.weatherData.city)
        assertEquals(CurrencyRate("a", 90.5, "USD", 0.3, true), data.currencyRates.usd)
        // The currency reply has no eur entry, so eur falls back to CurrencyRate.EMPTY.
        assertEquals(CurrencyRate.EMPTY, data.currencyRates.eur)

        // Within the hour the runtime cache answers without asking the server again.
        requested.clear()
        assertEquals(data, runBlocking { repo.loadInformersData() })
        assertEquals(emptyList<String>(), requested)

        // After a restart the stored copy is shown.
        assertEquals(data, repository(emptyMap()).getCachedWidgetData())
    }

    @Test
    fun serverErrorReachesTheCallerAndNothingIsStored() {
        val repo = repository(mapOf(
            "/api/v1/informers/weather" to (500 to ""),
            "/api/v1/informers/currency" to (500 to ""),
        ))
        // The failure is expected as an IOException; any other exception type escapes and fails
        // the test.
        try {
            runBlocking { repo.loadInformersData() }
            fail("expected IOException")
        } catch (expected: IOException) {
        }
        // The failed load left the shared preferences without widget data.
        assertNull(repo.getCachedWidgetData())
    }

    @Test
    fun weatherWithAnIconNumberPastTheWidgetIconsIsShownWithoutIcon() {
        val app = RuntimeEnvironment.getApplication()
        val remoteViews = RemoteViews(app.packageName, R.layout.portal_widget)
        // Uses the same image URL as the first test, whose icon number the test expects to have no
        // matching widget icon.
        WidgetWeatherViewUpdateHelper(app).update(WeatherData("+5", "Moscow", "https://x/12.png", "u", "rain"), remoteViews)
        // apply inflates the RemoteViews into a real view so the icon's visibility can be read.
        val widget = remoteViews.apply(app, FrameLayout(app))
        assertEquals(View.INVISIBLE, widget.findViewById<View>(R.id.weather_icon).visibility)
    }
}
