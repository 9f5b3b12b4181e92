/*
 * Defines the contract for binding the active email to VK ID. bindEmailAddressToVKID reports its
 * outcome on the nullable stateFlow as a success or a typed error, and both results carry
 * isPersonalized.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces

import kotlinx.coroutines.flow.MutableStateFlow

interface VKIDBindEmailPromoInteractor {
    val stateFlow: MutableStateFlow<PromoState?>

    enum class BindEmailErrorType {
        TOO_LONG_SERVER_RESPONSE,
        FAIL,
        FAIL_GET_DATA,
        TOO_MANY_EMAILS_ON_VKID,
        VK_SESSION_EXPIRED
    }

    sealed class PromoState {
        class SuccessBindState(val isPersonalized: Boolean) : PromoState()
        class ErrorBindState(val errorType: BindEmailErrorType, val isPersonalized: Boolean) : PromoState()
    }

    fun reset()
    suspend fun bindEmailAddressToVKID()
    fun hide()
}
