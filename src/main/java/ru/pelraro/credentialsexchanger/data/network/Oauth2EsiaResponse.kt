/*
 * Outcome of the ESIA OAuth call: a redirect URL, or a failure whose code stays at -1.
 */
package ru.pelraro.credentialsexchanger.data.network

sealed interface Oauth2EsiaResponse : Response {
    class Success(val redirectUrl: String) : Response.Success(), Oauth2EsiaResponse
    class Fail(private val errorString: String) : Response.Fail(error = errorString), Oauth2EsiaResponse
}
