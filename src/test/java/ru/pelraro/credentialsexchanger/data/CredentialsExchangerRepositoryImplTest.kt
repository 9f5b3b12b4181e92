/*
 * Calls getMailAuth on a repository built over an OkHttp client whose interceptor keeps the last
 * request and answers with the answer field. Each test sets the answer first and can inspect what
 * was sent afterwards. getMailAuth returns its result directly, so the request has been made by
 * the time it returns.
 */
package ru.pelraro.credentialsexchanger.data

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.SocialBindType
import ru.pelraro.credentialsexchanger.data.entity.AuthError
import ru.pelraro.credentialsexchanger.data.entity.VkIdAuthSource
import ru.pelraro.credentialsexchanger.data.network.MailAuthResponse

/**
 * ESIA credential exchange: the state and code returned by the government sign-in page
 * are exchanged for the mail accounts bound to that person; each account's sign-in problem is
 * read, and an answer without accounts is a failure. The server is played by an interceptor.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CredentialsExchangerRepositoryImplTest {

    /**
     * Set by the interceptor; null until the first call.
     */
    private var lastRequest: Request? = null
    /**
     * Set by each test before it calls the repository.
     */
    private var answer = ""

    private val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
        lastRequest = chain.request()
        okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(answer.toResponseBody()).build()
    }).build()

    private val repository = CredentialsExchangerRepositoryImpl(SocialBindType.ESIA, client)

    @Test
    fun esiaCodeIsExchangedForBoundAccounts() {
        answer = """{"token":"mt","vk_user_id":"id42","count":2,"max":5,"accounts":[
            {"login":"a@mail.example","auth_error":"2FA"},{"login":"b@mail.example"},{"login":"c@mail.example","auth_error":"odd"}]}"""

        // The cast fails the test if the answer is read as a failure.
        val result = repository.getMailAuth("state-1", "code-1", "client", VkIdAuthSource.Auth) as MailAuthResponse.Success

        assertEquals("mt", result.mailToken)
        // vk_user_id "id42" comes back as "42", without the leading id.
        assertEquals("42", result.vkId)
        // accountsCount follows count (2), not the three listed accounts or max.
        assertEquals(2, result.accountsCount)
        // "2FA" maps to TWO_FA, a missing auth_error to NONE and an unrecognized one to UNKNOWN.
        assertEquals(listOf(AuthError.TWO_FA, AuthError.NONE, AuthError.UNKNOWN), result.accounts.map { it.authError })
        val request = lastRequest!!
        assertTrue(request.url.encodedPath.endsWith("/jsapi/oauth2/esia"))
        // The form body is copied into a buffer and split into fields. As a set, field order
        // doesn't matter, but no other field may be present.
        val form = Buffer().also { request.body!!.writeTo(it) }.readUtf8().split("&").toSet()
        assertEquals(setOf("state=state-1", "code=code-1"), form)
    }

    @Test
    fun answerWithoutAccountsFails() {
        answer = """{"token":"mt"}"""
        assertTrue(repository.getMailAuth("s", "c", "client", VkIdAuthSource.Auth) is MailAuthResponse.Fail)
    }
}
