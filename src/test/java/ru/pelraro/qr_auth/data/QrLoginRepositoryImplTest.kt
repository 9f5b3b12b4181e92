/*
 * Drives the real repository and API client against a fake server: one application interceptor
 * records each request in `requests` and answers HTTP 200 with whatever JSON `answer` holds at
 * that moment. Each test assigns `answer` right before the call it steers, so the order of
 * assignment and call matters. The outcome is decided by the JSON's own "status" and "body"
 * fields, never by the HTTP code, which is always 200. Device info comes from the default
 * providers running on the Robolectric application.
 */
package ru.pelraro.qr_auth.data

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.deviceinfo.DefaultAppVersionProvider
import ru.pelraro.deviceinfo.DefaultDeviceIdProvider
import ru.pelraro.deviceinfo.DefaultDeviceInfoFactory
import ru.pelraro.deviceinfo.DefaultDeviceTypeProvider
import ru.pelraro.deviceinfo.DefaultGooglePlayInfoProvider
import ru.pelraro.deviceinfo.DefaultLocaleInfoProvider
import ru.pelraro.deviceinfo.DefaultSimOperatorProvider
import ru.pelraro.deviceinfo.DefaultTimeZoneProvider
import ru.pelraro.qr_auth.QrLoginRepository.InitResult
import ru.pelraro.qr_auth.QrLoginRepository.WaitResult
import ru.pelraro.qr_auth.data.network.NetworkConfig
import ru.pelraro.qr_auth.data.network.QrAuthApiClient
import ru.pelraro.util.MailDeviceInfoProvider
import ru.pelraro.util.log.EmptyLogger

/**
 * Sign in on another device by QR: the scanned code gives a token, the token opens a
 * QR session with a poll address, and polling ends with the sign-in address; an expired token and
 * a broken answer are told apart. The QR server is played by an interceptor.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QrLoginRepositoryImplTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * None of these addresses is ever reached, because the interceptor answers every call without
     * a connection.
     */
    private val config = NetworkConfig("https://qr.example/scan", "https://qr.example/init", "https://qr.example/help", 3, 10)
    /**
     * Requests in the order they were sent; tests read the last one to see which query parameters
     * the repository added.
     */
    private val requests = mutableListOf<Request>()
    /**
     * Stays the same for every call until a test reassigns it.
     */
    private var answer = ""

    /**
     * The interceptor never calls chain.proceed, so it ends the chain here and nothing goes to the
     * network.
     */
    private val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
        requests += chain.request()
        // OkHttp's builder throws on build() if request, protocol, code or message is missing, so
        // all four are set even though only the body matters.
        okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(answer.toResponseBody()).build()
    }).build()

    /**
     * The id provider's lambda returns an empty array, and the factory's deviceInfo then feeds the
     * client's device-info provider.
     */
    private val deviceInfo = DefaultDeviceIdProvider(app) { emptyArray() }.let { ids ->
        DefaultDeviceInfoFactory(DefaultAppVersionProvider(app), DefaultGooglePlayInfoProvider(app), ids,
            DefaultLocaleInfoProvider(app), DefaultTimeZoneProvider(), DefaultSimOperatorProvider(app), DefaultDeviceTypeProvider(app)).deviceInfo
    }

    /**
     * The same config goes to both the client and the repository, so the scan address checked
     * below is the first value of `config`.
     */
    private val repository = QrLoginRepositoryImpl(QrAuthApiClient(config, client, MailDeviceInfoProvider(deviceInfo)), config, EmptyLogger())

    @Test
    fun scannedTokenOpensSessionAndPollingEndsWithSignInAddress() = runBlocking {
        // A token is returned only for a URL on the configured scan host: "token=abc" there gives
        // "abc", while the same path on another host gives null.
        assertEquals("abc", repository.getAgToken("https://qr.example/scan?token=abc"))
        assertNull(repository.getAgToken("https://other.example/scan?token=abc"))

        // An init reply with status 200, "uri" and "expires" becomes Success, with "uri" copied
        // into pollUrl.
        answer = """{"status":200,"body":{"uri":"https://qr.example/poll/1","expires":60}}"""
        val init = repository.initQrAuth("abc") as InitResult.Success
        assertEquals("https://qr.example/poll/1", init.pollUrl)
        // The agToken travels as the "token" query parameter of the init request.
        assertEquals("abc", requests.last().url.queryParameter("token"))

        // Mode "polling" maps to Polling, and retry_after 5 comes through as retryAfter 5.
        answer = """{"status":200,"body":{"mode":"polling","retry_after":5}}"""
        assertEquals(5, (repository.pollConfirmation(init.pollUrl) as WaitResult.Polling).retryAfter)
        // Mode "auth" maps to Confirmed, with authUrl read from payload.uri.
        answer = """{"status":200,"body":{"mode":"auth","payload":{"uri":"https://mail.example/login?x=1"}}}"""
        assertEquals("https://mail.example/login?x=1", (repository.pollConfirmation(init.pollUrl) as WaitResult.Confirmed).authUrl)
    }

    @Test
    fun expiredTokenAndBrokenAnswersAreToldApart() = runBlocking {
        // A JSON status of 404 with a plain string body becomes TokenError for both init and poll;
        // assertSame checks that the very same singleton objects are returned.
        answer = """{"status":404,"body":"expired"}"""
        assertSame(InitResult.TokenError, repository.initQrAuth("abc"))
        assertSame(WaitResult.TokenError, repository.pollConfirmation("https://qr.example/poll/1"))

        // A mode other than "polling" or "auth" gives UnknownError rather than defaulting to
        // Polling.
        answer = """{"status":200,"body":{"mode":"other"}}"""
        assertSame(WaitResult.UnknownError, repository.pollConfirmation("https://qr.example/poll/1"))
        // The same init answer as before but without "expires" is UnknownError, so Success needs
        // both fields.
        answer = """{"status":200,"body":{"uri":"https://qr.example/poll/1"}}"""
        assertSame(InitResult.UnknownError, repository.initQrAuth("abc"))
    }
}
