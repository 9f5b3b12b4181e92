/*
 * Declares the contract between a Google Pay screen and its presenter: the screen reports user
 * actions and Google Pay results through these calls, and the presenter pushes ViewState values
 * back through View.
 */
package ru.pelraro.googlepay.presenter

import ru.pelraro.googlepay.model.StartTransactionRequest
import ru.pelraro.googlepay.model.ViewState

interface GooglePayPresenter {

    interface View {
        fun showState(state: ViewState)
    }

    fun startTransaction(request: StartTransactionRequest)

    fun onPayWithCardFallbackClicked()

    fun onGooglePayTotalPriceDialogCancelled()

    fun onBuyWithGoogleClicked()

    fun onPaymentChooserCancelled(merchant: String)

    fun onTokenReceived(tokenJson: String)

    fun onGooglePayActivityCancelled()

    fun onResultFromGoogleFailed()
}
