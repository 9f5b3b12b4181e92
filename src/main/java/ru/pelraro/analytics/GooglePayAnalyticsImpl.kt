/*
 * Adapts the GooglePayAnalytics callbacks to MailAnalytics: each override forwards its merchant,
 * and any extra strings, unchanged to one matching event method. It keeps no state, so the order
 * of events is whatever order the payment flow calls them in.
 */
package ru.pelraro.analytics

import ru.pelraro.googlepay.GooglePayAnalytics

class GooglePayAnalyticsImpl(private val analytics: MailAnalytics) : GooglePayAnalytics {

    override fun onTransactionStarted(merchant: String) {
        analytics.onGooglePayTransactionStarted(merchant)
    }

    override fun onFeeCalculatedLocally(merchant: String) {
        analytics.onGooglePayFeeCalculatedLocally(merchant)
    }

    override fun onFeeReceiveError(merchant: String) {
        analytics.onGooglePayFeeReceiveError(merchant)
    }

    override fun onLocalFeeError(merchant: String) {
        analytics.onGooglePayLocalFeeError(merchant)
    }

    override fun onTokenFromGoogleReceived(merchant: String) {
        analytics.onGooglePayTokenFromGoogleReceived(merchant)
    }

    override fun onPaymentFailed(merchant: String) {
        analytics.onGooglePayPaymentFailed(merchant)
    }

    override fun onPaymentSuccessful(merchant: String) {
        analytics.onGooglePayPaymentSuccessful(merchant)
    }

    override fun onFeeReceivedFromServer(merchant: String) {
        analytics.onGooglePayFeeReceivedFromServer(merchant)
    }

    override fun onGooglePayTotalPriceDialogCancelled(merchant: String) {
        analytics.onGooglePayTotalPriceDialogCancelled(merchant)
    }

    override fun onTransactionReset(merchant: String, reason: String) {
        analytics.onGooglePayTransactionReset(merchant, reason)
    }

    override fun onBuyWithGoogleClicked(merchant: String) {
        analytics.onGooglePayBuyWithGoogleClicked(merchant)
    }

    /**
     * This and the next two overrides call MailAnalytics methods without the GooglePay prefix, so
     * they may share event methods with other payment flows.
     */
    override fun onPayWithCardFallbackClicked(merchant: String) {
        analytics.onPayWithCardFallbackClicked(merchant)
    }

    override fun onPaymentChooserCancelled(merchant: String) {
        analytics.onPaymentChooserCancelled(merchant)
    }

    /**
     * The argument order method, merchant, from is kept as is, so swapping parameters here would
     * silently mislabel the event.
     */
    override fun onPaymentMethodSelected(method: String, merchant: String, from: String) {
        analytics.onPaymentMethodSelected(method, merchant, from)
    }
}
