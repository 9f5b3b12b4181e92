/*
 * `ServerApiCompositeExecutor` validates the session through the api's `SessionProvider` before it
 * calls the network. Here the provider fails every validation, and the `NetworkService` is a proxy
 * that throws `AssertionError` on any method. A passing run therefore shows that `execute`
 * returned without touching the service, with status code -100.
 */
package ru.pelraro.network.processor

import android.net.Uri
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.network.api.ServerApi
import ru.pelraro.network.api.SessionInfo
import ru.pelraro.network.api.SessionProvider
import ru.pelraro.network.response.ResponseProcessor
import ru.pelraro.network.service.NetworkService

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServerApiCompositeExecutorTest {

    @Test
    fun failedSessionYieldsNoAuthResultWithoutNetwork() {
        val sessions = object : SessionProvider<String> {
            // The session info is empty: no values and empty lists, so nothing about it can pass
            // as valid.
            override val sessionInfo = SessionInfo(null, null, emptyList(), emptyList())
            override val noAuthInfo = "none"
            override fun saveSession(sessionInfo: SessionInfo) = Unit
            // Validation returns `Fail` for any session it is given.
            override fun validateSession(sessionInfo: SessionInfo) = SessionProvider.ValidationResult.Fail("none")
        }
        val api = object : ServerApi<String, String> {
            override val responseProcessor: ResponseProcessor<*>? = null
            override val sessionProvider = sessions
        }
        // A `java.lang.reflect.Proxy` implements `NetworkService`, and every call on it throws, so
        // any network attempt fails the test.
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NetworkService::class.java)) { _, _, _ ->
            throw AssertionError("no network expected")
        } as NetworkService
        val operation = NetworkOperation(service, RequestInfoBuilder.create(Uri.parse("http://api.example")).build(), null, 1)

        val result = ServerApiCompositeExecutor(operation, api).execute()

        // -100 is the same code that `StatusCodeToMessage` maps to No_Response.
        assertEquals(-100, result.statusCode)
    }
}
