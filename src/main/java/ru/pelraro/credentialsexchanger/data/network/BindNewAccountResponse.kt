/*
 * Wraps the bind token from a successful bind-init reply as a success response.
 */
package ru.pelraro.credentialsexchanger.data.network

internal sealed class BindNewAccountResponse {

    class Success(
        val bindToken: String
    ) : Response.Success()

}
