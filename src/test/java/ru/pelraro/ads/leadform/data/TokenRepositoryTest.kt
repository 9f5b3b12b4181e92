/*
 * Runs TokenRepository against a fake sign-in service that records each account login and client
 * id and answers at once with a token or an error. The Unconfined dispatcher starts the
 * repository's work in the runBlocking caller. Calls therefore happen in order, and the log shows
 * each request as it is made.
 */
package ru.pelraro.ads.leadform.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.pelraro.kit.auth.AuthProvider
import ru.pelraro.kit.auth.account.HostAccountInfo
import ru.pelraro.kit.auth.info.AccessTokenAuthInfo
import ru.pelraro.kit.auth.session.provider.web.WebSessionCookieProvider
import ru.pelraro.util.log.EmptyLogger

/** The lead form asks the host's sign-in service for an access token of the current account. */
class TokenRepositoryTest {

    private val asked = mutableListOf<String>()
    private var succeed = true

    /** The host's sign-in service (outside). */
    private val authProvider = object : AuthProvider {
        // The callback arrives with a star type and is cast to the access-token kind so onSuccess
        // can pass the token.
        @Suppress("UNCHECKED_CAST")
        override fun authorize(account: HostAccountInfo, clientId: String?, callback: AuthProvider.AuthCallback<*>) {
            asked += "${account.login}/$clientId"
            val cb = callback as AuthProvider.AuthCallback<AccessTokenAuthInfo>
            if (succeed) cb.onSuccess(AccessTokenAuthInfo("token-1", 3600)) else cb.onError()
        }
        override fun reauthorize(account: HostAccountInfo, clientId: String?, callback: AuthProvider.AuthCallback<*>) = Unit
        override fun getWebSessionCookieProvider(): WebSessionCookieProvider? = null
    }

    /**
     * client-7 is the client id passed to every authorize call.
     */
    private val repository = TokenRepository(authProvider, Dispatchers.Unconfined, "client-7", EmptyLogger())

    @Test
    fun returnsTokenForAccountAndNullOnErrorOrWithoutAccount() = runBlocking {
        assertEquals("token-1", repository.retrieveAccessToken(HostAccountInfo("ann@mail")))
        succeed = false
        assertNull(repository.retrieveAccessToken(HostAccountInfo("ann@mail")))
        // A null account returns null without asking the service, which is why the log holds only
        // two entries.
        assertNull(repository.retrieveAccessToken(null))
        assertEquals(listOf("ann@mail/client-7", "ann@mail/client-7"), asked)
    }
}
