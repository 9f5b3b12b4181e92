/*
 * Defines the data operations QrLoginInteractor needs: a URL check, ag token extraction, auth
 * initialisation and one polling step. Each call suspends and returns a sealed result that the
 * interactor handles in an exhaustive when.
 */
package ru.pelraro.qr_auth

interface QrLoginRepository {
    suspend fun isCorrectUrl(url: String): Boolean
    suspend fun getAgToken(fromUrl: String): String?
    suspend fun initQrAuth(agToken: String): InitResult
    suspend fun pollConfirmation(pollUrl: String): WaitResult

    sealed class InitResult {
        class Success(val pollUrl: String) : InitResult()
        object UnknownError : InitResult()
        object TokenError : InitResult()
    }

    sealed class WaitResult {
        /**
         * The interactor passes retryAfter straight to delay, so it is read as milliseconds.
         */
        class Polling(val retryAfter: Int) : WaitResult()
        class Confirmed(val authUrl: String) : WaitResult()
        object UnknownError : WaitResult()
        object TokenError : WaitResult()
    }

}
