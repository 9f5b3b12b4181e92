/*
 * Appends the token and email from the last saved auth data, plus a fixed platform value, as query
 * parameters to every outgoing request before passing it down the chain.
 */
package ru.pelraro.search.metasearch.data.auth

import okhttp3.Interceptor
import okhttp3.Response

internal class AuthInterceptor(private val authProviderSuspendWrapper: AuthProviderSuspendWrapper) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val authData = authProviderSuspendWrapper.authData
        val urlWithUserAgent = chain
            .request()
            .url
            .newBuilder()
            .addQueryParameter("t", authData.token)
            .addQueryParameter("email", authData.email)
            .addQueryParameter("platform", "android")
            .build()
        // Only the URL is swapped, so the method, headers and body of the original request carry
        // over.
        val requestWithUserAgent = chain.request().newBuilder().url(urlWithUserAgent).build()
        return chain.proceed(requestWithUserAgent)
    }
}
