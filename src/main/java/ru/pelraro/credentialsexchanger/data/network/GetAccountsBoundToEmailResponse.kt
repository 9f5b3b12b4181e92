/*
 * Success carries the social accounts bound to an email; failure carries only an error text,
 * always with code 0.
 */
package ru.pelraro.credentialsexchanger.data.network

import ru.pelraro.credentialsexchanger.data.entity.SocialAccount

internal sealed class GetAccountsBoundToEmailResponse : Response {

    class Success(
        val listOfAccounts: List<SocialAccount>,
    ) : Response.Success()

    class Fail(
        private val errorString: String,
    ) : Response.Fail(0, errorString)
}
