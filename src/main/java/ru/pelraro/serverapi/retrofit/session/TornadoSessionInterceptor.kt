/*
 * Takes the login from the "email" param, asks the session creator for that account's token, and
 * puts the token into the URL before sending the request. A 403 answer whose trimmed body is one
 * of the three known reasons is closed and thrown as RequestSessionException. The exception
 * carries the login, the token that was sent, and the session's auth policy and token type. Any
 * other answer passes through untouched.
 */
package ru.pelraro.serverapi.retrofit.session

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import ru.pelraro.network.findValue
import ru.pelraro.util.log.Logger

/**
 * Puts the session of the request's account (its "email" form or query param) into the
 * request, and turns the server's session rejections (HTTP 403 with a "user", "token" or
 * "twostep_required" body, as [ru.pelraro.serverapi.retrofit.TornadoStatusInterceptor] leaves
 * them) into [RequestSessionException] for [SessionRecoveryInterceptor].
 * Requests without an account go out unchanged.
 */
class TornadoSessionInterceptor(
    private val logger: Logger,
    private val sessionCreator: SessionCreator
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val login = findLogin(request) ?: return chain.proceed(request)

        val session = try {
            sessionCreator.create(login)
        } catch (e: BadSessionException) {
            logger.warn("No session for the request", e)
            // Without a session the request is never sent. The exception carries no token, and its
            // policy and type come from the creator's exception.
            throw RequestSessionException(
                RequestSessionException.Reason.BadSession, login, null, e.authName, e.tokenType
            )
        }

        // Removing before adding leaves exactly one token param even when the caller set one. For
        // example, "?token=old&email=a" becomes "?email=a&token=new".
        val url = request.url.newBuilder()
            .removeAllQueryParameters(TornadoSessionCreator.PARAM_TOKEN)
            .addQueryParameter(TornadoSessionCreator.PARAM_TOKEN, session.token)
            .build()
        val response = chain.proceed(request.newBuilder().url(url).build())

        if (response.code == CODE_AUTHENTICATE) {
            // Peeking reads at most 1024 bytes without consuming the body. A 403 with any other
            // body therefore still reaches the caller whole.
            val reason = when (response.peekBody(MAX_REASON_BYTES).string().trim()) {
                REASON_USER -> RequestSessionException.Reason.User
                REASON_TOKEN -> RequestSessionException.Reason.Token
                REASON_TWO_STEP -> RequestSessionException.Reason.TwoStepRequired
                else -> null
            }
            if (reason != null) {
                // Closed before throwing, because this response is never returned to anyone who
                // could close it.
                response.close()
                throw RequestSessionException(reason, login, session.token, session.authName, session.tokenType)
            }
        }
        return response
    }

    private fun findLogin(request: Request): String? {
        val body = request.body
        // A form body value takes precedence over the query param. An empty login counts as none,
        // so the request goes out without a session.
        val login = (body as? FormBody)?.findValue(PARAM_EMAIL) ?: request.url.queryParameter(PARAM_EMAIL)
        return login?.takeIf { it.isNotEmpty() }
    }

    private companion object {
        const val PARAM_EMAIL = "email"
        const val CODE_AUTHENTICATE = 403
        const val REASON_USER = "user"
        const val REASON_TOKEN = "token"
        const val REASON_TWO_STEP = "twostep_required"
        const val MAX_REASON_BYTES = 1024L
    }
}
