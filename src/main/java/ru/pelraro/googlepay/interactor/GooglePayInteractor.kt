package ru.pelraro.googlepay.interactor

import ru.pelraro.googlepay.model.Transaction
import ru.pelraro.googlepay.model.ViewState
import ru.pelraro.march.channel.DataChannel

interface GooglePayInteractor {

    /**
     * Emits every view state change, including Idle after each reset.
     */
    val channel: DataChannel<ViewState>

    /**
     *  Replace transaction data with [transaction]
     *  Calculate fee if necessary
     */
    fun startTransaction(transaction: Transaction)

    /**
     * @param token will be Base64 encoded
     */
    fun onTokenFromGoogleReceived(token: String)

    fun onBuyWithGoogleClicked()

    fun onPaymentChooserCancelled(merchant: String)

    fun onPayWithCardFallback()

    fun onGoogleActivityClosed()

    fun onGoogleActivityError()

    fun onTotalPriceDialogCancelled()

    /**
     * Ends the current transaction and posts Idle.
     */
    fun onFinalState()
}
