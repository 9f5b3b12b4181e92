/*
 * Builds the real release-check chain around an OkHttp client whose interceptor answers each
 * request with a fixed code and body and counts the calls: api, SharedPreferences cache,
 * repository, then interactor. Unconfined dispatchers run fetches inside the calling thread, so
 * assertions can follow at once. A second interactor on a failing server reads what the first one
 * cached in the shared preferences, which models an app restart.
 */
package ru.pelraro.releasefetcher

import android.content.Context
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.utils.GooglePlayServicesAvailabilityProvider

/**
 * Release check: the published release list is fetched and cached; an update is offered
 * for a newer build once it is old enough (or flagged actual), and nothing is fetched without
 * Play services or kept from a failed fetch.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReleaseFetcherInteractorTest {

    /**
     * A fixed clock at 20,000 days after the epoch. Release timestamps below are set relative to
     * it.
     */
    private val now = TimeUnit.DAYS.toMillis(20_000)
    private val day = TimeUnit.DAYS.toMillis(1)
    /**
     * Within one test the same preferences object backs every cache built here, so one
     * interactor's cached list is visible to the next.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("release", Context.MODE_PRIVATE)
    private val module = ReleaseFetcherFeatureModule()
    private val moshi = module.provideMoshi()

    /** The release info server. */
    private var requests = 0
    /**
     * Each call through any client built by this helper increments requests, which is shared by
     * all clients of one test instance.
     */
    private fun server(code: Int, body: String) = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
        requests++
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("m")
            .body(body.toResponseBody()).build()
    }).build()

    /**
     * Build 120 is 4 days old with actual unset. Build 110 is 30 days old with actual true.
     */
    private val releases = """{"releases":[
        {"build_number":120,"release_date_timestamp":${now - 4 * day},"actual":null},
        {"build_number":110,"release_date_timestamp":${now - 30 * day},"actual":true}]}"""

    private fun interactor(client: OkHttpClient, withActual: Boolean = false, playServices: Boolean = true): ReleaseFetcherInteractor {
        // The three-day value sits below the four-day age of build 120. The last flag is the one
        // the first test turns on to get false.
        val config = ReleaseFetcherConfig(true, "https://releases.example.org/mail.json", 3 * day, withActual)
        val api = ReleaseApi(EmptyLogger(), client, moshi, config, Dispatchers.Unconfined)
        val cache = ReleaseFetcherCache(module.provideReleaseInfoAdapter(moshi), prefs)
        val repository = ReleaseFetcherRepository(api, cache, EmptyLogger(), CoroutineScope(Dispatchers.Unconfined))
        val services = object : GooglePlayServicesAvailabilityProvider { override fun isAvailable() = playServices }
        // The clock lambda returns now on every call. 110 is the installed build, so 120 is the
        // only newer release in the list.
        return ReleaseFetcherInteractor(config, repository, { now }, services, EmptyLogger(), 110)
    }

    @Test
    fun newerBuildOldEnoughIsOfferedFromTheCachedList() {
        // Fetches from the 200 server only to fill the cache; the later interactors check what it
        // left.
        interactor(server(200, releases)).fetchReleaseInfoIfNeeded()

        // This server fails, so the true answer is expected to come from the list the first fetch
        // cached.
        val restarted = interactor(server(500, ""))
        assertEquals(true, restarted.checkUpdate())
        assertEquals(false, restarted.isAutoUpdateEnabled)
        // With the flag set, the same cached list gives false: build 120 has actual null, and
        // build 110, the flagged one, is not newer than the installed build.
        assertEquals(false, interactor(server(500, ""), withActual = true).checkUpdate())
    }

    @Test
    fun noPlayServicesOrFailedFetchLeavesNothingKnown() {
        interactor(server(200, releases), playServices = false).fetchReleaseInfoIfNeeded()
        // Without Play services the interceptor is never reached.
        assertEquals(0, requests)

        // A 503 carrying a valid body: the test expects nothing from it to be kept.
        val failing = interactor(server(503, releases))
        failing.fetchReleaseInfoIfNeeded()
        assertEquals(1, requests)
        // The expected answer is null rather than false, so it means "nothing known" instead of
        // "no update".
        assertEquals(null, failing.checkUpdate())
    }
}
