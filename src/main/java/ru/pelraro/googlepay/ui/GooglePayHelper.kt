/*
 * Declares the UI-facing entry point for paying with Google Pay: initialization with a gateway
 * merchant id and the allowed card types, starting a payment, passing back activity results and
 * dialog choices, and saving or restoring its state through a Bundle. Listeners registered under a
 * string id can receive requests to pay another way along with the results of doing so.
 */
package ru.pelraro.googlepay.ui

import android.content.Intent
import android.os.Bundle

import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.presenter.GooglePayPresenterFactory
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentChooserListener
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.GooglePayTotalPriceDialogListener

interface GooglePayHelper {

    /**
     * Merges the payment chooser and total price dialog callbacks into one listener type.
     */
    interface GooglePayDialogsListener : PaymentChooserListener, GooglePayTotalPriceDialogListener

    interface AlternativePaymentListener {
        fun onAlternativePaymentRequested(amountWithoutFee: String, merchant: String, receiver: String, extras: Bundle?)
        fun onAlternativePaymentResult(extras: Bundle?)
    }

    /**
     * Empty companion object, which lets companion extension functions be declared on
     * GooglePayHelper.
     */
    companion object

    /**
     * onInitialized defaults to null, so callers may omit the callback.
     */
    fun initGooglePayIfNeeded(gatewayMerchantId: String, allowedCards: Array<CardType>, onInitialized: (() -> Unit)? = null)

    fun startPayment(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        messageId: String,
        subject: String,
        dateInSeconds: String,
        from: String,
        listenerId: String?,
        extras: Bundle?
    )

    /**
     * Takes the same inputs as startPayment plus showPayWithCardButton.
     */
    fun startPaymentWithOptions(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        messageId: String,
        subject: String,
        dateInSeconds: String,
        from: String,
        showPayWithCardButton: Boolean,
        listenerId: String?,
        extras: Bundle?
    )

    fun setPresenterFactory(presenterFactory: GooglePayPresenterFactory)

    fun onActivityResult(resultCode: Int, data: Intent?)

    fun saveState(extras: Bundle?)

    fun restoreState(extras: Bundle?)

    fun onBuyWithGoogleClicked()

    fun isGooglePayAvailable(): Boolean

    fun selectPaymentMethod(method: PaymentMethod, extras: Bundle?)

    fun cancelTotalPriceDialog()

    fun hasPendingPayment(): Boolean

    /**
     * Listeners are keyed by id, and unregisterAlternativePaymentListener takes that same id to
     * remove one.
     */
    fun registerAlternativePaymentListener(id: String, listener: AlternativePaymentListener)

    fun unregisterAlternativePaymentListener(id: String)
}
