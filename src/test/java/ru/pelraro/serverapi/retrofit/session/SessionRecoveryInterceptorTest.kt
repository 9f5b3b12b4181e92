/*
 * Builds a new OkHttp client for each call with the chain under test, in this order: session
 * recovery, Tornado session, Tornado status, and a last interceptor that answers as the server
 * without any network. The AccountManagerWrapper is a dynamic proxy over plain lists and maps, so
 * each test sets accounts, tokens and user data directly and reads which tokens were invalidated;
 * any other wrapper method throws. TokenRepository gets a RequestArbiter that fails the test on
 * any refresh request, so every case here has to end without refreshing.
 */
package ru.pelraro.serverapi.retrofit.session

import android.accounts.Account
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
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
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.serverapi.AccountManagerSettings
import ru.pelraro.serverapi.PlatformInfo
import ru.pelraro.serverapi.retrofit.TornadoStatusInterceptor
import ru.pelraro.util.log.EmptyLogger

/**
 * Server API calls (as MailApiModule chains them): the account's token goes out with the
 * request; when the server rejects the session, recovery decides between giving up with NoAuth
 * (user action needed), Unexpected (account unknown) or a refresh, invalidating a rejected token.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionRecoveryInterceptorTest {

    /**
     * signIn creates accounts of this type, the same type settings reports.
     */
    private val type = "com.example.mail"
    private val settings = AccountManagerSettings { type }

    /** The device's AccountManager: accounts, their tokens and user data. */
    private val accounts = mutableListOf<Account>()
    /**
     * Keyed by account name; invalidateAuthToken removes an entry holding that token value, so
     * peekAuthToken for that account then returns null.
     */
    private val tokens = mutableMapOf<String, String>()
    /**
     * Keyed as account name, "/", then the key, matching how the proxy's getUserData builds its
     * lookup from its two arguments.
     */
    private val userData = mutableMapOf<String, String>()
    private val invalidated = mutableListOf<String>()
    private val am = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(AccountManagerWrapper::class.java)
    ) { _, m, a ->
        when (m.name) {
            "getAppAccounts" -> accounts.toTypedArray()
            "peekAuthToken" -> tokens[(a[0] as Account).name]
            "getUserData" -> userData[(a[0] as Account).name + "/" + a[1]]
            "invalidateAuthToken" -> { invalidated += a[1] as String; tokens.values.remove(a[1]); null }
            else -> throw UnsupportedOperationException(m.name)
        }
    } as AccountManagerWrapper

    /** The mail server: records the token and answers with the given Tornado envelope. */
    private val seenTokens = mutableListOf<String?>()
    /**
     * Answers every request itself with HTTP 200 and the envelope as body, never calling proceed,
     * so any error status comes only from the envelope's status field; each request adds its token
     * (or null) to seenTokens.
     */
    private fun server(envelope: String) = Interceptor { chain ->
        seenTokens += chain.request().url.queryParameter("token")
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(envelope.toResponseBody()).build()
    }

    /**
     * The email query parameter names the account the request is for; a login with no account
     * gives Unexpected, as the last test shows.
     */
    private fun call(envelope: String, email: String = "ivan@example.org"): Response {
        val tokenRepository = TokenRepository(
            RuntimeEnvironment.getApplication(),
            NoAuthInfoCreator(settings, PlatformInfo { emptyList<Any>() }),
            settings,
            RequestArbiter { name: String -> throw AssertionError("no refresh expected: $name") }
        )
        return OkHttpClient.Builder()
            .addInterceptor(SessionRecoveryInterceptor(am, settings, tokenRepository))
            .addInterceptor(TornadoSessionInterceptor(EmptyLogger(), TornadoSessionCreator(TokenProvider(am, settings))))
            .addInterceptor(TornadoStatusInterceptor(EmptyLogger()))
            .addInterceptor(server(envelope))
            .build()
            .newCall(Request.Builder().url("https://mail.example.org/api/v1/folders?email=$email").build())
            .execute()
    }

    /**
     * Adds the account and its token; the proxy answers getAppAccounts and peekAuthToken from
     * these two collections.
     */
    private fun signIn(login: String, token: String) {
        accounts += Account(login, type)
        tokens[login] = token
    }

    @Test
    fun accountTokenGoesOutAndEnvelopeIsUnwrapped() {
        signIn("ivan@example.org", "t1")

        // Worked case: envelope {"status":200,"body":{"folders":[]}} comes back as code 200 with
        // body {"folders":[]}, so the envelope is unwrapped and only the inner body is left.
        val response = call("""{"status":200,"body":{"folders":[]}}""")

        assertEquals(200, response.code)
        assertEquals("""{"folders":[]}""", response.body!!.string())
        assertEquals(listOf("t1"), seenTokens)
    }

    @Test
    fun secondFactorNeededEndsWithNoAuthAndKeepsToken() {
        signIn("ivan@example.org", "t1")

        // A 403 whose body is twostep_required ends in NoAuth; invalidated stays empty, and one
        // seen token shows the request went out only once.
        val e = assertThrows(SessionException::class.java) { call("""{"status":403,"body":"twostep_required"}""") }

        assertEquals(SessionError.NoAuth("ivan@example.org"), e.reason)
        assertEquals(emptyList<String>(), invalidated)
        assertEquals(1, seenTokens.size)
    }

    @Test
    fun rejectedTokenOfSignedOutAccountIsInvalidatedWithoutRefresh() {
        signIn("ivan@example.org", "t1")
        // This user-data value marks the account as signed out; with it a rejected token is
        // invalidated and NoAuth thrown, and the arbiter confirms no refresh is attempted.
        userData["ivan@example.org/key_unauthorized"] = "value_unauthorized"

        val e = assertThrows(SessionException::class.java) { call("""{"status":403,"body":"token"}""") }

        assertEquals(SessionError.NoAuth("ivan@example.org"), e.reason)
        assertEquals(listOf("t1"), invalidated)
    }

    @Test
    fun requestForAccountUnknownToTheAppIsUnexpected() {
        // No signIn here, so no account matches the email; seenTokens stays empty, showing the
        // request is stopped before it reaches the server.
        val e = assertThrows(SessionException::class.java) { call("""{"status":200,"body":{}}""", "stranger@example.org") }

        assertEquals(SessionError.Unexpected, e.reason)
        assertEquals(emptyList<String?>(), seenTokens)
    }
}
