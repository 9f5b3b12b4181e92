/*
 * A test application supplies what the command looks up: a Locator whose network factory wraps an
 * OkHttp client that never opens a connection, and a generated component that provides device info
 * from the default providers. The client's interceptor records each request and answers it with
 * four PNG bytes. The test runs the command on the default executors and checks three things: the
 * one recorded request's host, path and Authorization header, and the bytes written to the
 * caller's stream.
 */
package ru.pelraro.logic.cmd.cloud

import android.app.Application
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.deviceinfo.DefaultAppVersionProvider
import ru.pelraro.deviceinfo.DefaultDeviceIdProvider
import ru.pelraro.deviceinfo.DefaultDeviceInfoFactory
import ru.pelraro.deviceinfo.DefaultDeviceTypeProvider
import ru.pelraro.deviceinfo.DefaultGooglePlayInfoProvider
import ru.pelraro.deviceinfo.DefaultLocaleInfoProvider
import ru.pelraro.deviceinfo.DefaultSimOperatorProvider
import ru.pelraro.deviceinfo.DefaultTimeZoneProvider
import ru.pelraro.deviceinfo.di.DeviceInfoEntryPoint
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.network.NetworkServiceFactory
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.network.service.OkHttpService
import ru.pelraro.utils.Locator

/**
 * Cloud: a mini-cloud image (attachment preview kept in the cloud) is fetched from its own
 * URL with the cloud token as a Bearer header, and the picture's bytes land in the caller's stream.
 * The cloud server is faked at the HTTP client.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MiniCloudLoadImageCommandTest.App::class)
class MiniCloudLoadImageCommandTest {

    /** The app's device-info bindings (default providers) and the network services the start registers. */
    class App : Application(), GeneratedComponentManager<Any>, Locator.Provider {
        /**
         * Filled in order by the interceptor; the test expects exactly one entry.
         */
        val requests = mutableListOf<Request>()
        private val locator = Locator().apply {
            // The interceptor builds its own Response instead of calling chain.proceed, so no
            // request leaves the process. Every request gets the same 200 answer with bytes 1, 2,
            // 3, 4 typed image/png.
            val client = OkHttpClient.Builder().addInterceptor { chain ->
                requests += chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(byteArrayOf(1, 2, 3, 4).toResponseBody("image/png".toMediaType())).build()
            }.build()
            // The service and the raw client share one client, so requests made through either one
            // land in the same list.
            register(NetworkServiceFactory::class.java, object : NetworkServiceFactory {
                override fun createNetworkService() = OkHttpService(client)
                override fun getOkHttpClient() = client
            })
            // Request durations reported by the network layer are discarded.
            register(RequestDurationAnalytics::class.java, object : RequestDurationAnalytics {
                override fun sendRequestDurationAnalyticsIfEnabled(durationMilliseconds: Long, requestName: String) = Unit
            })
        }
        /**
         * Code that looks services up from the application gets this locator.
         */
        override fun getLocator(): Locator = locator

        /**
         * Built on the first generatedComponent call, once per App. ids and locale are shared by
         * the entry point's own properties and by the factory, so both sides see the same provider
         * objects.
         */
        private val component by lazy {
            val ids = DefaultDeviceIdProvider(this) { emptyArray() }
            val locale = DefaultLocaleInfoProvider(this)
            object : DeviceInfoEntryPoint, GeneratedComponent {
                override val deviceIdProvider = ids
                override val localeInfoProvider = locale
                override val deviceInfoFactory = DefaultDeviceInfoFactory(
                    DefaultAppVersionProvider(this@App), DefaultGooglePlayInfoProvider(this@App), ids, locale,
                    DefaultTimeZoneProvider(), DefaultSimOperatorProvider(this@App), DefaultDeviceTypeProvider(this@App)
                )
            }
        }
        /**
         * Hilt's entry-point lookup casts this component to the requested interface, which is why
         * the object implements both DeviceInfoEntryPoint and GeneratedComponent.
         */
        override fun generatedComponent(): Any = component
    }

    @Test
    fun previewIsFetchedWithBearerTokenIntoTheStream() {
        val app = RuntimeEnvironment.getApplication() as App
        val out = ByteArrayOutputStream()
        // The URL carries a query that the test does not check. The last argument is the token
        // that must come back as the Bearer header.
        val params = MiniCloudLoadImageCommand.Params("https://cloud.example/preview/42?size=s", AccountInfo("user@mail.example"), null, "tok123")

        // Blocks for at most ten seconds on the default executor selector.
        val status = MiniCloudLoadImageCommand(out, app, params).execute(ExecutorSelectors.defaultSelector()).getOrThrow(10, TimeUnit.SECONDS)

        // The status's text is the failure message, so a non-OK status shows what it holds.
        assertTrue(status.toString(), status is CommandStatus.OK<*>)
        val request = app.requests.single()
        // encodedPath leaves out the query, so "?size=s" does not affect this check.
        assertEquals("/preview/42", request.url.encodedPath)
        assertEquals("cloud.example", request.url.host)
        assertEquals("Bearer tok123", request.header("Authorization"))
        // Compared as lists because arrays compare by identity.
        assertEquals(listOf<Byte>(1, 2, 3, 4), out.toByteArray().toList())
    }
}
