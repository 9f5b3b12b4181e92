/*
 * Tests the mailbox-availability command without sending any request. Canned
 * NetworkCommand.Response objects go straight to onPostExecuteRequest and to the delegate's error
 * handlers, and the parsed result or list of ErrorValue is checked. Robolectric creates the App
 * from @Config, so a cast of the application to Hilt's component manager or to Locator.Provider
 * succeeds and returns the hand-built bindings.
 */
package ru.pelraro.registration.request

import android.app.Application
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import ru.pelraro.network.NetworkServiceFactory
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.network.service.OkHttpService
import ru.pelraro.utils.Locator
import ru.pelraro.deviceinfo.DefaultAppVersionProvider
import ru.pelraro.deviceinfo.DefaultDeviceIdProvider
import ru.pelraro.deviceinfo.DefaultDeviceInfoFactory
import ru.pelraro.deviceinfo.DefaultDeviceTypeProvider
import ru.pelraro.deviceinfo.DefaultGooglePlayInfoProvider
import ru.pelraro.deviceinfo.DefaultLocaleInfoProvider
import ru.pelraro.deviceinfo.DefaultSimOperatorProvider
import ru.pelraro.deviceinfo.DefaultTimeZoneProvider
import ru.pelraro.deviceinfo.di.DeviceInfoEntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.registration.ui.AccountData
import ru.pelraro.registration.ui.ErrorStatus
import ru.pelraro.registration.ui.ErrorValue

/**
 * Register a mailbox: the "user exists" check of the chosen address answers whether it is
 * taken and which free alternatives the server offers; field errors and HTTP errors become the
 * error values the form shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GetAltEmailByNameCmdTest.App::class)
class GetAltEmailByNameCmdTest {

    /**
     * Hands out the device-info bindings of the app component, built from the app's default
     * providers, and the network services the start registers (OkHttp; analytics switched off).
     */
    class App : Application(), GeneratedComponentManager<Any>, Locator.Provider {
        /**
         * Created together with the application; both services are registered under their
         * interface classes.
         */
        private val locator = Locator().apply {
            // One client is shared, so getOkHttpClient returns the same instance that backs
            // createNetworkService.
            val client = OkHttpClient()
            register(NetworkServiceFactory::class.java, object : NetworkServiceFactory {
                override fun createNetworkService() = OkHttpService(client)
                override fun getOkHttpClient() = client
            })
            register(RequestDurationAnalytics::class.java, object : RequestDurationAnalytics {
                // Duration reports are dropped.
                override fun sendRequestDurationAnalyticsIfEnabled(durationMilliseconds: Long, requestName: String) = Unit
            })
        }
        override fun getLocator(): Locator = locator

        /**
         * Lazy, so the providers that take this Application are built on the first
         * generatedComponent() call, after construction.
         */
        private val component by lazy {
            // The id and locale providers are shared by the entry-point fields and the factory, so
            // both see the same instances.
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
         * Returns the same object on every call.
         */
        override fun generatedComponent(): Any = component
    }

    /**
     * The birth date is null because these parsers never need it.
     */
    private val account = AccountData("Ivan", "Petrov", null, AccountData.Sex.MAN, "ivan", "mail.example", "secret")
    private val cmd = GetAltEmailByNameCmd(RuntimeEnvironment.getApplication(), GetAltEmailByNameCmd.Params(account, null, null), true)
    /**
     * The delegate is an inner class, bound to this cmd instance.
     */
    private val delegate = cmd.GetAltEmailDelegate()

    /**
     * Wraps the text as the raw body bytes; the third argument is null.
     */
    private fun response(status: Int, text: String) = NetworkCommand.Response(status, text.toByteArray(), null)

    @Suppress("UNCHECKED_CAST")
    private fun errors(status: CommandStatus<*>) = status.data as List<ErrorValue>

    @Test
    fun takenAddressComesBackWithAlternativesAndFormDomain() {
        // This is a JSON string placed inside the outer object's "body", not a nested object, so
        // the command parses it a second time.
        val body = JSONObject().put("exists", true).put("alternatives", JSONArray(listOf("ivan1", "ivan.petrov"))).toString()
        // The email comes from the outer object, and the domain comes from the form's account data
        // rather than from the response.
        val result = cmd.onPostExecuteRequest(response(200, JSONObject().put("body", body).put("email", "ivan@mail.example").toString()))

        assertTrue(result.isEmailExist)
        assertEquals("ivan@mail.example", result.email)
        assertEquals("mail.example", result.domain)
        assertEquals(listOf("ivan1", "ivan.petrov"), result.alternatives)
    }

    @Test
    fun fieldAndHttpErrorsBecomeFormErrors() {
        // "login" with error "required" becomes login_REQUIRED (key, "_", upper-cased error). The
        // "x" entry, whose value is not an object, produces no error.
        val bad = delegate.onBadRequest(JSONObject().put("body", """{"login":{"error":"required"},"x":1}"""))
        assertTrue(bad is NetworkCommandStatus.BAD_REQUEST<*>)
        assertEquals(listOf("login_REQUIRED"), errors(bad).map { it.toString() })
        // The form names the field itself (key, then the INVALID_END text), so the key stays bare.
        val invalid = delegate.onBadRequest(JSONObject().put("body", """{"login":{"error":"invalid"}}"""))
        // Only the error suffix changes; the key is not expanded into a field label.
        assertEquals(listOf("login_INVALID"), errors(invalid).map { it.toString() })
        // Without a "body" the result is not BAD_REQUEST.
        assertFalse(delegate.onBadRequest(JSONObject()) is NetworkCommandStatus.BAD_REQUEST<*>)

        // HTTP 429 becomes a single LIMIT_EXCEED_MIN error.
        assertEquals(ErrorStatus.LIMIT_EXCEED_MIN, errors(delegate.onError(response(429, """{"status":429,"body":""}"""))).single().err)
        // A 500 with a body that cannot be parsed still gives exactly one SERVERERROR.
        val other = errors(delegate.onError(response(500, "not json"))).single()
        assertEquals(ErrorStatus.SERVERERROR, other.err)
        // A status that cannot be read from the text comes back as the string "-1".
        assertEquals("-1", delegate.getResponseStatusImpl("not json"))
    }
}
