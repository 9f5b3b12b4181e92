/*
 * Describes the QR login network calls and their responses: an init call that takes a token and
 * returns a payload URL, and a poll call whose body asks the caller either to retry later or to
 * accept an auth payload.
 */
package ru.pelraro.qr_auth.data

import ru.pelraro.qr_auth.data.network.NetworkResult

interface QrAuthApi {

    data class PollingResponse(
        val status: Int,
        val pollingBody: PollingBody
    )

    data class InitResponse(
        val status: Int,
        val payload: Payload
    )

    /**
     * Each poll answer is exactly one of two cases: a retry delay, or an auth payload.
     */
    sealed class PollingBody {
        class Poll(val retryAfter: Int) : PollingBody()
        class Auth(val payload: Payload) : PollingBody()
    }

    enum class Mode {
        POLLING,
        AUTH
    }

    data class Payload(val url: String, val expires: Int)

    suspend fun initQrAuth(agToken: String): NetworkResult<InitResponse>
    suspend fun pollForQrAuthConfirmation(url: String): NetworkResult<PollingResponse>
}
