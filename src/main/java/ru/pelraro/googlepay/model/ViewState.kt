/*
 * Defines the screen states as a closed set, so a when over ViewState can be exhaustive. States
 * that carry data are data classes, and the others are singleton objects.
 */
package ru.pelraro.googlepay.model

import android.os.Bundle

sealed class ViewState {
    data class GooglePayScreen(
        val request: OpenGooglePayRequest
    ) : ViewState()

    /**
     * Amounts stay strings here, as in Transaction, so no numeric conversion happens.
     */
    data class ShowAmount(
        val amountWithoutFee: String,
        val feeAmount: String,
        val totalPrice: String,
        val showFallbackOnCreditCard: Boolean,
        val externalExtras: Bundle?
    ) : ViewState()

    data class PaymentSuccessful(val externalExtras: Bundle?) : ViewState()
    object PaymentFailed : ViewState()
    object PreparingAmountProgress : ViewState()
    object PreparingAmountFailed : ViewState()
    object Loading : ViewState()

    object Idle : ViewState()
}
