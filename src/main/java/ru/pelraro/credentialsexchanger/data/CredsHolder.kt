package ru.pelraro.credentialsexchanger.data

import ru.pelraro.credentialsexchanger.core.VkCredResponse
import ru.pelraro.credentialsexchanger.data.network.MailAuthResponse

/**
 * Объект, в котором кешируются vkCred, ответ авторизации в почте и токен
 */
object CredsHolder {
    var vkCredSuccess: VkCredResponse.Success? = null
    var pendingToken: String? = null
    var mailAuthResponse: MailAuthResponse? = null

    /**
     * Clears only pendingToken. vkCredSuccess and mailAuthResponse stay cached until they are
     * reassigned.
     */
    internal fun clearPendingToken() {
        pendingToken = null
    }
}
