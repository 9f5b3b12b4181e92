/*
 * Declares analytics hooks for each step and outcome of a Google Pay checkout, keyed by merchant.
 */
package ru.pelraro.googlepay

interface GooglePayAnalytics {
    fun onTransactionStarted(merchant: String)

    fun onFeeCalculatedLocally(merchant: String)

    fun onFeeReceivedFromServer(merchant: String)

    fun onFeeReceiveError(merchant: String)

    fun onLocalFeeError(merchant: String)

    fun onPaymentChooserCancelled(merchant: String)

    fun onGooglePayTotalPriceDialogCancelled(merchant: String)

    fun onTokenFromGoogleReceived(merchant: String)

    fun onPayWithCardFallbackClicked(merchant: String)

    fun onBuyWithGoogleClicked(merchant: String)

    /**
     * GooglePayInteractorImpl passes a ResetReason constant name as reason. When no transaction is
     * active, merchant arrives as the text "null".
     */
    fun onTransactionReset(merchant: String, reason: String)

    fun onPaymentFailed(merchant: String)

    fun onPaymentSuccessful(merchant: String)

    fun onPaymentMethodSelected(method: String, merchant: String, from: String)
}
