/*
 * Runs one Google Pay checkout at a time and publishes each step as a ViewState on channel.
 * startTransaction gets the fee either from local merchant config or from a network request. Once
 * a total exists, the buy click opens Google Pay, and the received token is sent Base64-encoded to
 * the backend. Repository callbacks carry a transaction ID and take effect only if it matches the
 * current transaction, so late answers are dropped. Every exit path ends in resetTransaction.
 */
package ru.pelraro.googlepay.interactor

import android.util.Base64
import ru.pelraro.googlepay.Cancelable
import ru.pelraro.googlepay.FeeCalculator
import ru.pelraro.googlepay.GooglePayAnalytics
import ru.pelraro.googlepay.model.OpenGooglePayRequest
import ru.pelraro.googlepay.model.Transaction
import ru.pelraro.googlepay.model.ViewState
import ru.pelraro.googlepay.repository.GooglePayConfigurationRepository
import ru.pelraro.googlepay.repository.GooglePayNetworkRepository
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.util.log.Log

class GooglePayInteractorImpl(
    private val repository: GooglePayNetworkRepository,
    private val config: GooglePayConfigurationRepository,
    private val analytics: GooglePayAnalytics
) : Interactor(), GooglePayInteractor,
    GooglePayNetworkRepository.FeeRequestListener,
    GooglePayNetworkRepository.TransactionProcessingListener {

    /**
     * Every state change is posted here for the UI to observe.
     */
    override val channel = createEventChannel<ViewState>()
    /**
     * This is the only transaction whose callbacks take effect. startTransaction replaces it,
     * applyFee swaps in a copy with the fee, and resetTransaction clears it.
     */
    private var currentTransaction: Transaction? = null
    /**
     * This is the handle of the in-flight network request, stored by the repository's started
     * callbacks. It is cleared when a result arrives or on reset.
     */
    private var cancelable: Cancelable? = null

    private fun applyFee(feeAmount: String, totalPrice: String, transactionId: Long) {
        log.i("onFeeReceived for transaction $transactionId! Fee amount = $feeAmount, total price = $totalPrice")
        val cachedTransaction = currentTransaction
        // The ID check drops fee results for a transaction that was replaced or reset since the
        // request began.
        if (cachedTransaction != null && transactionId == cachedTransaction.id) {
            // The stored totalPrice gates onBuyWithGoogleClicked and onTokenFromGoogleReceived, so
            // nothing can be paid until this copy exists.
            currentTransaction = cachedTransaction.copy(feeAmount = feeAmount, totalPrice = totalPrice)
            channel.postValue(
                ViewState.ShowAmount(
                    amountWithoutFee = cachedTransaction.amountWithoutFee,
                    feeAmount = feeAmount,
                    totalPrice = totalPrice,
                    showFallbackOnCreditCard = cachedTransaction.showFallbackOnCreditCard,
                    externalExtras = cachedTransaction.externalExtras
                )
            )
        } else {
            log.w("Transaction has changed! Incoming ID = $transactionId, current ID = ${cachedTransaction?.id}")
        }
    }

    private fun resetTransaction(reasonForAnalytics: String) {
        // Cancels whichever fee or payment request registered last. Stale callbacks that still
        // arrive are filtered by the ID checks.
        cancelable?.cancel()
        cancelable = null
        channel.postValue(ViewState.Idle)
        // Reported before the transaction is cleared, so the merchant is still known; with no
        // transaction the text "null" is sent.
        analytics.onTransactionReset(currentTransaction?.merchant.toString(), reasonForAnalytics)
        if (currentTransaction != null) {
            log.i("Resetting transaction with ID = ${currentTransaction?.id}")
            currentTransaction = null
        } else {
            log.i("Nothing to reset")
        }
    }

    // Pads the amount to two decimal places
    private fun normalizeAmount(amount: String): String {
        // Examples: "12" gives "12.00", "12.5" gives "12.50" and "12." gives "12.00". "12.345" is
        // returned unchanged, because more than two decimals pass through.
        val indexOfPoint = amount.indexOf('.')
        return when {
            amount.isBlank() -> ""
            indexOfPoint == -1 -> "$amount.00"
            // The point is among the last two characters, meaning one or zero digits follow it.
            indexOfPoint >= amount.length - 2 -> when {
                indexOfPoint < amount.length - 1 -> "${amount}0"
                else -> "${amount}00"
            }
            else -> amount
        }
    }

    /**
     * NO_WRAP keeps the encoded token on a single line, with no line breaks inserted.
     */
    private fun encodeToken(token: String): String = Base64.encodeToString(
        token.toByteArray(),
        Base64.NO_WRAP
    )

    /**
     * A null result means the merchant has no local fee config, which sends startTransaction to
     * the network path.
     */
    private fun findFee(merchant: String) = config.getFee(merchant)

    /**
     * Progress is posted first; the result comes back through onFeeRequestStarted, then
     * onFeeReceived or onFeeRequestFailed with transaction.id.
     */
    private fun requestFee(transaction: Transaction) {
        channel.postValue(ViewState.PreparingAmountProgress)
        repository.requestFeeForMerchant(
            normalizeAmount(transaction.amountWithoutFee),
            transaction.merchant,
            transaction.receiver,
            transaction.id,
            this
        )
    }

    /**
     * The raw amountWithoutFee is parsed here, not the normalized one.
     */
    private fun calculateFeeLocally(transaction: Transaction, fee: GooglePayConfigurationRepository.Fee) {
        try {
            val result = FeeCalculator.calculate(transaction.amountWithoutFee, fee.feePercentage, fee.minFeeAmount)
            log.i("Fee has been calculated locally, source amount: ${transaction.amountWithoutFee}, fee amount = ${result.feeAmount}, total price = ${result.totalPrice}")
            applyFee(result.feeAmount, result.totalPrice, transaction.id)
            analytics.onFeeCalculatedLocally(transaction.merchant)
        } catch (e: NumberFormatException) {
            log.e("Failed to calculate fee for ${transaction.merchant}")
            requestFee(transaction)
            analytics.onLocalFeeError(transaction.merchant)
        }
    }

    /**
     * Any pending request from the previous transaction is cancelled before the new one becomes
     * current.
     */
    override fun startTransaction(transaction: Transaction) {
        cancelable?.cancel()
        cancelable = null
        currentTransaction = transaction
        log.i("Starting transaction: $transaction")
        val fee = findFee(transaction.merchant)
        if (fee != null) {
            log.i("Local fee has been detected! Fee: $fee")
            calculateFeeLocally(transaction, fee)
        } else {
            log.i("Requesting fee from network...")
            requestFee(transaction)
        }
        // This runs after the fee path, so on the local path ShowAmount and onFeeCalculatedLocally
        // have already fired.
        analytics.onTransactionStarted(transaction.merchant)
    }

    override fun onTokenFromGoogleReceived(token: String) {
        log.i("Token from Google Received! Total price = ${currentTransaction?.totalPrice}")
        // While no total price is set, the token is only logged and nothing is sent.
        if (currentTransaction == null || currentTransaction?.totalPrice.isNullOrBlank()) {
            log.w("Something null or blank! Transaction = $currentTransaction")
        } else {
            log.i("Processing transaction...")
            // The backend gets the normalized amount without the fee. The subject is sent only
            // when config reports the fee as enabled for the merchant, otherwise an empty string.
            repository.processGooglePayTransactionWithBackend(
                token = encodeToken(token),
                merchant = currentTransaction!!.merchant,
                receiver = currentTransaction!!.receiver,
                amount = normalizeAmount(currentTransaction!!.amountWithoutFee),
                messageId = currentTransaction!!.messageId,
                from = currentTransaction!!.from,
                subject = if (config.isFeeEnabled(currentTransaction!!.merchant)) currentTransaction!!.subject else "",
                dateInSeconds = currentTransaction!!.dateInSeconds,
                transactionId = currentTransaction!!.id,
                listener = this
            )
            channel.postValue(ViewState.Loading)
        }
        // Analytics fires even when the guard rejected the token.
        analytics.onTokenFromGoogleReceived(currentTransaction?.merchant.toString())
    }

    override fun onBuyWithGoogleClicked() {
        if (currentTransaction == null || currentTransaction?.totalPrice.isNullOrBlank()) {
            log.w("Something null or blank! Transaction = $currentTransaction")
        } else {
            // Google Pay is opened with the total price, fee included, unlike the backend call,
            // which sends the amount without the fee.
            val request = OpenGooglePayRequest(
                currentTransaction!!.receiver,
                currentTransaction!!.totalPrice!!,
                currentTransaction!!.requestCode
            )
            log.i("Opening Google Pay with following params: $request, transaction = ${currentTransaction!!.id}")
            channel.postValue(ViewState.GooglePayScreen(request))
        }
        analytics.onBuyWithGoogleClicked(currentTransaction?.merchant.toString())
    }

    /**
     * The merchant comes from the caller, so it is reported even when no transaction is current.
     */
    override fun onPaymentChooserCancelled(merchant: String) {
        analytics.onPaymentChooserCancelled(merchant)
        resetTransaction(ResetReason.PAYMENT_CHOOSER_CANCELLED.name)
    }

    override fun onGoogleActivityClosed() {
        resetTransaction(ResetReason.GOOGLE_ACTIVITY_CLOSED.name)
    }

    override fun onGoogleActivityError() {
        resetTransaction(ResetReason.GOOGLE_ACTIVITY_ERROR.name)
    }

    /**
     * Analytics is read before resetTransaction clears the merchant.
     */
    override fun onPayWithCardFallback() {
        analytics.onPayWithCardFallbackClicked(currentTransaction?.merchant.toString())
        resetTransaction(ResetReason.CARD_PAYMENT.name)
    }

    override fun onFinalState() {
        resetTransaction(ResetReason.FINAL_STATE.name)
    }

    override fun onTotalPriceDialogCancelled() {
        analytics.onGooglePayTotalPriceDialogCancelled(currentTransaction?.merchant.toString())
        resetTransaction(ResetReason.TOTAL_PRICE_DIALOG_CANCELLED.name)
    }

    /**
     * The request has finished, so its handle is no longer needed for cancellation.
     */
    override fun onFeeReceived(feeAmount: String, totalPrice: String, transactionId: Long) {
        cancelable = null
        applyFee(feeAmount, totalPrice, transactionId)
        analytics.onFeeReceivedFromServer(currentTransaction?.merchant.toString())
    }

    /**
     * The handle may be null; it is kept so a later startTransaction or reset can cancel the
     * request.
     */
    override fun onFeeRequestStarted(cancelable: Cancelable?) {
        this.cancelable = cancelable
    }

    /**
     * Like onTransactionCompleted and onTransactionFailed, this posts only for a matching ID, but
     * analytics fires either way with the current merchant.
     */
    override fun onFeeRequestFailed(transactionId: Long) {
        cancelable = null
        log.e("Unable to fetch fee for transaction $transactionId")
        val cachedTransaction = currentTransaction
        if (cachedTransaction == null || cachedTransaction.id != transactionId) {
            log.w("Transaction has changed! Incoming ID = $transactionId, current ID = ${cachedTransaction?.id}")
        } else {
            channel.postValue(ViewState.PreparingAmountFailed)
        }
        analytics.onFeeReceiveError(currentTransaction?.merchant.toString())
    }

    /**
     * On a matching ID, the transaction's externalExtras are handed back with the success state.
     */
    override fun onTransactionCompleted(transactionId: Long) {
        cancelable = null
        log.i("Transaction $transactionId is successful")
        val cachedTransaction = currentTransaction
        if (cachedTransaction == null || cachedTransaction.id != transactionId) {
            log.w("Transaction has changed! Incoming ID = $transactionId, current ID = ${cachedTransaction?.id}")
        } else {
            channel.postValue(ViewState.PaymentSuccessful(cachedTransaction.externalExtras))
        }
        analytics.onPaymentSuccessful(currentTransaction?.merchant.toString())
    }

    override fun onTransactionStarted(cancelable: Cancelable?) {
        this.cancelable = cancelable
    }

    /**
     * The UI is expected to call onFinalState afterwards to post Idle and clear the transaction.
     */
    override fun onTransactionFailed(transactionId: Long) {
        cancelable = null
        log.i("Transaction $transactionId has failed")
        val cachedTransaction = currentTransaction
        if (cachedTransaction == null || cachedTransaction.id != transactionId) {
            log.w("Transaction has changed! Incoming ID = $transactionId, current ID = ${cachedTransaction?.id}")
        } else {
            channel.postValue(ViewState.PaymentFailed)
        }
        analytics.onPaymentFailed(currentTransaction?.merchant.toString())
    }

    /**
     * These names are sent as analytics reason strings, so renaming a constant changes the
     * reported value.
     */
    private enum class ResetReason {
        PAYMENT_CHOOSER_CANCELLED,
        TOTAL_PRICE_DIALOG_CANCELLED,
        FINAL_STATE,
        GOOGLE_ACTIVITY_CLOSED,
        GOOGLE_ACTIVITY_ERROR,
        CARD_PAYMENT
    }

    companion object {
        /**
         * A single logger is shared by all instances.
         */
        private val log = Log.getLog("GooglePayInteractorImpl")
    }
}
