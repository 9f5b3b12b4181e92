/*
 * Result of a mail OAuth exchange: success holds access and refresh tokens with their expiry;
 * failure passes code and message to Response.Fail.
 */
package ru.pelraro.credentialsexchanger.data.network

interface MailOAuthResponse : Response {
    class Success(
        val expiresIn: Long,
        val refreshToken: String,
        val accessToken: String
    ) : Response.Success(), MailOAuthResponse

    class Fail(
        errorCode: Int,
        error: String
    ) : Response.Fail(errorCode, error), MailOAuthResponse
}
