/*
 * Puts RetryInterceptor in front of a scripted Server interceptor, so every retry goes through
 * Server again and shows up as one entry in retryHeaders. The script decides each attempt's
 * outcome in order, and the tests compare the final response or exception and the header sequence.
 */
package ru.pelraro.qr_auth.data.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * QR login calls are retried on an HTTP error, a thrown IO error or a 2xx reply whose JSON status
 * is 500+, each attempt numbered in the Retry-Count header.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RetryInterceptorTest {

    /** The QR server: answers the calls in order from the given script. */
    private class Server(vararg val replies: (Request) -> Response) : Interceptor {
        /**
         * Holds one entry per attempt, either the header value or null; its size also picks the
         * scripted reply for that attempt.
         */
        val retryHeaders = mutableListOf<String?>()
        override fun intercept(chain: Interceptor.Chain): Response {
            retryHeaders += chain.request().header("Retry-Count")
            // The n-th attempt gets replies[n-1]; an attempt past the end of the script throws an
            // index exception, so a script that is too short makes the test fail.
            return replies[retryHeaders.size - 1](chain.request())
        }
    }

    private fun reply(code: Int, body: String): (Request) -> Response = { request ->
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("m")
            .body(body.toResponseBody()).build()
    }

    /**
     * RetryInterceptor is added first, so it wraps Server and its repeated proceed calls reach the
     * script.
     */
    private fun call(server: Server, retries: Int) = OkHttpClient.Builder()
        .addInterceptor(RetryInterceptor(retries, 0))
        .addInterceptor(server)
        .build()
        .newCall(Request.Builder().url("https://qr.example.org/api/v1/qr/status").build())
        .execute()

    @Test
    fun retriesServerErrorsUntilSuccess() {
        val server = Server(
            { throw IOException("reset") },
            reply(200, """{"status":503}"""),
            reply(502, "bad gateway"),
            reply(200, """{"status":200,"body":"ok"}""")
        )

        // Four attempts fail for three different reasons (a thrown IOException, JSON status 503
        // inside a 200, HTTP 502) and then succeed. With retries = 3 exactly these four run, and
        // the headers count "0" to "3".
        val response = call(server, retries = 3)

        assertEquals("""{"status":200,"body":"ok"}""", response.body!!.string())
        assertEquals(listOf("0", "1", "2", "3"), server.retryHeaders)
    }

    @Test
    fun givesBackLastErrorOnceRetriesRunOut() {
        // A 200 whose body is not JSON is retried too. With retries = 1 the second attempt's 500
        // is handed back as a response, not thrown, after two attempts.
        val errors = Server(reply(200, "not json"), reply(500, "down"))
        assertEquals(500, call(errors, retries = 1).code)
        assertEquals(2, errors.retryHeaders.size)

        val failing = Server({ throw IOException("offline") })
        // With retries = 0 the first IOException propagates out of execute() unchanged.
        assertThrows(IOException::class.java) { call(failing, retries = 0) }
    }
}
