/*
 * Outcome of the bind call: an error message, or returned token, id and nullable error code.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

internal sealed class BindEmailResponse {
    class Error(val error: String) : BindEmailResponse()

    class Success(
        val vkAccessToken: String,
        val vkId: String,
        val errorCode: Int?
    ) : BindEmailResponse()
}
