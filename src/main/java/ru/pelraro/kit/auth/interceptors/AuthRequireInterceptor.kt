/*
 * Authorizes each outgoing OkHttp request for the active account. It reads the account login,
 * fetches an access token through the auth info provider, and adds bearer and email headers before
 * proceeding. A missing login, a failed token lookup or a 401 reply each end in an
 * AuthInfoIOException carrying a matching NetworkError.Auth case.
 */
package ru.pelraro.kit.auth.interceptors

import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import ru.pelraro.kit.auth.AuthInfoIOException
import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.auth.helpers.AuthInfoProvider
import ru.pelraro.kit.network.tools.model.NetworkError
import ru.pelraro.util.log.LogBuilder
import ru.pelraro.util.log.Logger

class AuthRequireInterceptor : Interceptor {

    private lateinit var authInfoProvider: AuthInfoProvider
    private lateinit var authManager: AuthManager
    private lateinit var logger: Logger

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val activeAccount = authManager.getActiveAccount()
        val login = activeAccount?.login

        // A missing account gives a null login, so having no account and having an empty or
        // whitespace login both stop the request before any token is requested.
        if (login.isNullOrBlank()) {
            val errorMessage = "User : $login is empty for url ${request.url}"
            logger.error(errorMessage)
            throw AuthInfoIOException(NetworkError.Auth.EmailEmpty(errorMessage))
        }

        lateinit var authToken: String
        try {
            // runBlocking holds the OkHttp thread until the suspending token lookup finishes. Any
            // exception it raises is wrapped, with the original kept as the cause.
            runBlocking {
                authToken = authInfoProvider.getAuthInfo().accessToken
            }
        } catch (exception: Exception) {
            val errorMessage = "Token request failed for login : $login and url ${request.url}"
            logger.error(errorMessage)
            throw AuthInfoIOException(NetworkError.Auth.TokenRequestFailed(errorMessage), exception)
        }

        logger.verbose(LogBuilder("Auth info : ")
            .addString("token is empty : ", authToken.isBlank().toString())
            .addString("login : ", login)
            .addString("url : ", request.url.toString())
            .endObject()
            .build())

        val newRequestBuilder = request.newBuilder()
        newRequestBuilder.addHeader("Authorization", "Bearer $authToken")
        newRequestBuilder.addHeader("X-Email", login)
        val newRequest = newRequestBuilder.build()

        val response = chain.proceed(newRequest)
        if (response.code == HTTP_UNAUTHORIZED) {
            // The response is closed before throwing so its connection is released. Every other
            // status, including other errors, is returned unchanged.
            response.close()
            val errorMessage = "Unauthorized for login : $login and url ${newRequest.url}"
            throw AuthInfoIOException(NetworkError.Auth.Unauthorized(errorMessage))
        } else {
            return response
        }
    }

    companion object {
        private const val HTTP_UNAUTHORIZED = 401
    }
}
