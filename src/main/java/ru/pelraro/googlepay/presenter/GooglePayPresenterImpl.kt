/*
 * Connects a View to a GooglePayInteractor: UI callbacks are logged and forwarded to the
 * interactor, and every state its channel emits is logged and shown on the view. When an emitted
 * state is terminal (amount preparation failed, payment succeeded or payment failed), the
 * interactor is told through onFinalState after the view has shown it. Each started transaction is
 * wrapped in a Transaction whose id comes from a counter shared by all presenter instances.
 */
package ru.pelraro.googlepay.presenter

import java.util.concurrent.atomic.AtomicLong

import ru.pelraro.googlepay.interactor.GooglePayInteractor
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactory
import ru.pelraro.googlepay.model.StartTransactionRequest
import ru.pelraro.googlepay.model.Transaction
import ru.pelraro.googlepay.model.ViewState
import ru.pelraro.googlepay.model.ViewState.PaymentFailed
import ru.pelraro.googlepay.model.ViewState.PaymentSuccessful
import ru.pelraro.googlepay.model.ViewState.PreparingAmountFailed
import ru.pelraro.util.log.Log

class GooglePayPresenterImpl(
    private val view: GooglePayPresenter.View,
    interactorFactory: GooglePayInteractorFactory
) : GooglePayPresenter {

    companion object {
        private val log = Log.getLog("GooglePayPresenterImpl")

        // Shared by all presenter instances so transaction ids stay unique
        private val transactionIdCounter = AtomicLong()
    }

    /**
     * One interactor per presenter; the observer registered in init and every forwarding method
     * use this same instance.
     */
    private val interactor: GooglePayInteractor = interactorFactory.createGooglePayInteractor()

    init {
        interactor.channel.observe {
            log.i("Got state: $it")
            view.showState(it)
            // Runs after showState, so the view always receives the terminal state before the
            // interactor is told the flow has ended.
            if (it.isTerminalState()) {
                interactor.onFinalState()
            }
        }
    }

    /**
     * getAndIncrement returns the old value, so ids run 0, 1, 2 and so on, and concurrent callers
     * never get the same id.
     */
    private fun nextTransactionId(): Long = transactionIdCounter.getAndIncrement()

    /**
     * PreparingAmountFailed and PaymentFailed are compared by equality, while PaymentSuccessful is
     * matched by type, so any PaymentSuccessful instance counts as terminal.
     */
    private fun ViewState.isTerminalState() = (this == PreparingAmountFailed) || (this is PaymentSuccessful) || (this == PaymentFailed)

    override fun onPayWithCardFallbackClicked() {
        log.i("onPayWithCardFallbackClicked")
        interactor.onPayWithCardFallback()
    }

    override fun startTransaction(request: StartTransactionRequest) {
        // A new id is taken on every call, so starting the same request twice yields two
        // transactions with different ids.
        val transaction = Transaction(nextTransactionId(), request)
        interactor.startTransaction(transaction)
    }

    override fun onGooglePayTotalPriceDialogCancelled() {
        log.i("onGooglePayTotalPriceDialogCancelled")
        interactor.onTotalPriceDialogCancelled()
    }

    override fun onBuyWithGoogleClicked() {
        log.i("onBuyWithGoogleClicked")
        interactor.onBuyWithGoogleClicked()
    }

    override fun onPaymentChooserCancelled(merchant: String) {
        log.i("onPaymentChooserCancelled for $merchant")
        interactor.onPaymentChooserCancelled(merchant)
    }

    override fun onResultFromGoogleFailed() {
        log.w("onResultFromGoogleFailed")
        // This direct call bypasses the observer in init, so it does not itself trigger
        // onFinalState, although PaymentFailed is terminal.
        view.showState(PaymentFailed)
        interactor.onGoogleActivityError()
    }

    override fun onTokenReceived(tokenJson: String) {
        // Only the token length is logged, never its content.
        log.i("Got token from google pay, length = ${tokenJson.length}")
        interactor.onTokenFromGoogleReceived(tokenJson)
    }

    override fun onGooglePayActivityCancelled() {
        log.w("onGooglePayActivityCancelled")
        interactor.onGoogleActivityClosed()
    }
}
