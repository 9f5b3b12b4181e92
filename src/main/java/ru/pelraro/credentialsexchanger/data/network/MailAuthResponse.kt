/*
 * Result of a mail authorization: success holds several tokens, the VK id, source and an account
 * list with its count and maximum; otherwise a failure.
 */
package ru.pelraro.credentialsexchanger.data.network

import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.data.entity.VkIdAuthSource

sealed interface MailAuthResponse : Response {
    class Success(
        val silentToken: String,
        val mailToken: String,
        val vkToken: String,
        val vkId: String,
        var accounts: ArrayList<Account>,
        var accountsCount: Int,
        val accountsMax: Int,
        val source: VkIdAuthSource
    ) : Response.Success(), MailAuthResponse

    /**
     * The error code defaults to -1 when the caller passes only a message.
     */
    class Fail(
        errorCode: Int = -1,
        error: String
    ) : Response.Fail(errorCode, error), MailAuthResponse
}
