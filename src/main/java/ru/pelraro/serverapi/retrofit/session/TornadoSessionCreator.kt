package ru.pelraro.serverapi.retrofit.session

import ru.pelraro.serverapi.MailApiTokenTypeFactory
import ru.pelraro.serverapi.MailAuthorizationApiType

/**
 * Makes the Tornado session of an account from the OAuth access token stored in AccountManager,
 * under the Tornado auth policy (the same names the legacy Tornado commands use).
 */
class TornadoSessionCreator(private val tokenProvider: TokenProvider) : SessionCreator {

    /**
     * @throws BadSessionException if AccountManager holds no token for the account
     */
    @Throws(BadSessionException::class)
    override fun create(login: String): TornadoSession {
        val token = tokenProvider.getAuthToken(login, TOKEN_TYPE, AUTH_NAME)
        return TornadoSession(login, token, TOKEN_TYPE, AUTH_NAME)
    }

    companion object {
        /** The query param the session token travels in. */
        const val PARAM_TOKEN = "token"

        val AUTH_NAME: String = MailAuthorizationApiType.TORNADO.name
        val TOKEN_TYPE: String = MailAuthorizationApiType.TORNADO.create(MailApiTokenTypeFactory())
    }
}
