/*
 * Connects a host screen to GooglePayManager for one payment flow. The payment parameters are
 * packed into a State bundle. That bundle goes either to a PaymentMethodChooser dialog, whose
 * choice comes back through selectPaymentMethod, or straight to manager.startTransaction. A choice
 * of card, and a success reported through onPaymentSuccess, go to the AlternativePaymentListener
 * whose id is stored in that bundle, so the listener must be registered under that id before
 * either happens.
 */
package ru.pelraro.googlepay.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import ru.pelraro.googlepay.GooglePayAnalytics
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.presenter.GooglePayPresenterFactory
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethodChooser
import ru.pelraro.util.log.Log

internal class GooglePayHelperImpl(
    activity: FragmentActivity,
    merchantId: String,
    dialogsHost: Fragment,
    private val analytics: GooglePayAnalytics
) : GooglePayHelper, GooglePayManager.SuccessPaymentListener {

    /**
     * Holds the fragment weakly. The getter's !! throws if the fragment has been collected, so
     * dialogsHost must only be read while the host is alive.
     */
    private val dialogsHostRef = WeakReference(dialogsHost)
    private val dialogsHost: Fragment
        get() = dialogsHostRef.get()!!
    /**
     * Here dialogsHost is the constructor parameter, not the weak-reference property, so the
     * manager receives the fragment object itself.
     */
    private val manager: GooglePayManager = GooglePayManager(activity, dialogsHost, this, merchantId)

    // Keeps at most 10 listeners, evicting the eldest one first.
    private val alternativePaymentListeners =
        object : LinkedHashMap<String, GooglePayHelper.AlternativePaymentListener>() {
            override fun removeEldestEntry(
                eldest: MutableMap.MutableEntry<String, GooglePayHelper.AlternativePaymentListener>?
            ): Boolean {
                // The map keeps insertion order, so the entry dropped is the earliest id put in.
                // Putting an existing id again does not move it. Registering an 11th distinct id
                // removes the first one.
                return size > 10
            }
        }

    /**
     * Rebuilds State from extras and, if it carries a listener id with a registered listener,
     * replays the card-payment request to that listener. It then calls manager.onDestroy() whether
     * or not extras was null.
     */
    override fun restoreState(extras: Bundle?) {
        val state = extras?.let { State(it) }
        state?.listenerId?.let {
            alternativePaymentListeners[it]?.onAlternativePaymentRequested(state.amountWithoutFee, state.merchant,
                state.receiver, state.externalExtras)
        }
        manager.onDestroy()
    }

    override fun selectPaymentMethod(method: PaymentMethod, extras: Bundle?) {
        // Reading a bundle without any required string key throws in State's constructor, so
        // extras must be a bundle written by State.saveToBundle.
        val state = extras?.let { State(it) }
        if (state != null) {
            when (method) {
                PaymentMethod.CARD -> {
                    state.listenerId?.let {
                        alternativePaymentListeners[it]
                    }?.onAlternativePaymentRequested(state.amountWithoutFee, state.merchant, state.receiver,
                        state.externalExtras)
                }
                // Passes the chooser's whole extras bundle, which holds the State keys, as the
                // transaction extras, with the pay-with-card button off.
                PaymentMethod.GOOGLE_PAY -> {
                    manager.startTransaction(
                        state.amountWithoutFee, state.merchant, state.receiver,
                        state.messageId, state.subject, state.date, state.from,
                        125, false, extras)
                }
                else -> {}
            }
            // Reached only with non-null extras. A null bundle is only logged and never reaches
            // analytics.
            analytics.onPaymentMethodSelected(method.name, state.merchant, state.from)
        } else logger.e("Something went wrong!")
    }

    override fun initGooglePayIfNeeded(gatewayMerchantId: String, allowedCards: Array<CardType>,
                                       onInitialized: (() -> Unit)?) {
        manager.initialize(gatewayMerchantId, allowedCards, onInitialized)
    }

    override fun onPaymentSuccess(externalExtras: Bundle?) {
        // The bundle is expected in State's layout. Only the caller's own externalExtras, not the
        // whole bundle, is handed to the listener.
        val state = externalExtras?.let { State(it) }
        state?.listenerId?.let {
            alternativePaymentListeners[it]?.onAlternativePaymentResult(state.externalExtras)
        }
    }

    override fun onActivityResult(resultCode: Int, data: Intent?) {
        manager.onActivityResult(resultCode, data)
    }

    override fun startPayment(amountWithoutFee: String, merchant: String, receiver: String, messageId: String,
                              subject: String, dateInSeconds: String, from: String, listenerId: String?,
                              extras: Bundle?) {
        // A null listenerId is stored as null, so later card requests and results go to no
        // listener.
        val newState = State(amountWithoutFee, merchant, receiver, messageId, subject, dateInSeconds, from,
            listenerId, extras)
        val savedState = Bundle().apply {
            newState.saveToBundle(this)
        }

        PaymentMethodChooser.newInstance(savedState).apply {
            setTargetFragment(dialogsHost, 0)
            // If the host has no fragment manager, the chooser is built but never shown and
            // nothing is reported.
            dialogsHost.fragmentManager?.let {
                show(it, null)
            }
        }
    }

    override fun isGooglePayAvailable(): Boolean {
        return manager.isInitializationFinished
    }

    /**
     * Skips the chooser and starts the transaction directly. Here showPayWithCardButton controls
     * the card button and the freshly built State bundle serves as the transaction extras.
     */
    override fun startPaymentWithOptions(amountWithoutFee: String, merchant: String, receiver: String,
                                         messageId: String, subject: String, dateInSeconds: String, from: String,
                                         showPayWithCardButton: Boolean, listenerId: String?, extras: Bundle?) {
        val state = State(amountWithoutFee, merchant, receiver, messageId, subject, dateInSeconds, from, listenerId,
            extras)
        val savedState = Bundle().apply {
            state.saveToBundle(this)
        }
        manager.startTransaction(
            state.amountWithoutFee, state.merchant, state.receiver,
            state.messageId, state.subject, state.date, state.from,
            125, showPayWithCardButton, savedState)
    }

    override fun cancelTotalPriceDialog() {
        manager.onStop()
    }

    override fun registerAlternativePaymentListener(id: String, listener: GooglePayHelper.AlternativePaymentListener) {
        alternativePaymentListeners[id] = listener
    }

    override fun setPresenterFactory(presenterFactory: GooglePayPresenterFactory) {
        manager.presenterFactory = presenterFactory
    }

    override fun onBuyWithGoogleClicked() {
        manager.onStart()
    }

    override fun hasPendingPayment(): Boolean {
        return manager.isReadyToPay
    }

    override fun unregisterAlternativePaymentListener(id: String) {
        alternativePaymentListeners.remove(id)
    }

    override fun saveState(extras: Bundle?) {
        // Sends the merchant to onChooserCancelled, or the literal text "null" when no bundle is
        // given. A bundle without the required keys throws.
        val merchant = extras?.let { State(it).merchant } ?: "null"
        manager.onChooserCancelled(merchant)
    }

    companion object {
        private val logger = Log.getLog(GooglePayHelperImpl::class.java.simpleName)
    }

    /**
     * The payment parameters as they travel through bundles. Only listenerId and externalExtras
     * may be absent. All other fields are required when reading a bundle back.
     */
    private data class State(val amountWithoutFee: String,
                             val merchant: String,
                             val receiver: String,
                             val messageId: String,
                             val subject: String,
                             val date: String,
                             val from: String,
                             val listenerId: String?,
                             val externalExtras: Bundle?) {

        /**
         * Each required key is read with !!, so a missing key throws NullPointerException rather
         * than yielding a partial State.
         */
        constructor(bundle: Bundle): this(bundle.getString(KEY_AMOUNT_WITHOUT_FEE)!!,
            bundle.getString(KEY_MERCHANT)!!, bundle.getString(KEY_RECEIVER)!!,
            bundle.getString(KEY_MESSAGE_ID)!!, bundle.getString(KEY_SUBJECT)!!,
            bundle.getString(KEY_DATE)!!, bundle.getString(KEY_FROM)!!,
            bundle.getString(KEY_LISTENER), bundle.getBundle(KEY_EXTRAS))

        /**
         * Writes every field, including null ones, under the keys the bundle constructor reads, so
         * saveToBundle followed by State(bundle) returns equal strings.
         */
        fun saveToBundle(bundle: Bundle) {
            bundle.putString(KEY_AMOUNT_WITHOUT_FEE, amountWithoutFee)
            bundle.putString(KEY_MERCHANT, merchant)
            bundle.putString(KEY_RECEIVER, receiver)
            bundle.putString(KEY_MESSAGE_ID, messageId)
            bundle.putString(KEY_SUBJECT, subject)
            bundle.putString(KEY_DATE, date)
            bundle.putString(KEY_FROM, from)
            bundle.putString(KEY_LISTENER, listenerId)
            bundle.putBundle(KEY_EXTRAS, externalExtras)
        }

        companion object {
            /**
             * The prefixed key names keep these entries apart from the caller's own data, which is
             * nested under KEY_EXTRAS rather than mixed in.
             */
            private const val KEY_AMOUNT_WITHOUT_FEE = "GooglePayHelper_State_amount_without_fee"
            private const val KEY_MERCHANT = "GooglePayHelper_State_merchant"
            private const val KEY_RECEIVER = "GooglePayHelper_State_receiver"
            private const val KEY_MESSAGE_ID = "GooglePayHelper_State_message_id"
            private const val KEY_SUBJECT = "GooglePayHelper_State_subject"
            private const val KEY_DATE = "GooglePayHelper_State_date"
            private const val KEY_FROM = "GooglePayHelper_State_from"
            private const val KEY_LISTENER = "GooglePayHelper_State_listener"
            private const val KEY_EXTRAS = "GooglePayHelper_State_external_extras"
        }
    }
}
