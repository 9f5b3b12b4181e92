/*
 * Bridges the Google Pay module's network repository onto DataManager for both fee requests and
 * Google Pay purchases. Each request runs inside interactorAccessor.runWithAccess and starts the
 * DataManager call with an adapter listener that forwards its success and failure callbacks. It
 * then hands the caller a Cancelable that wraps the handle DataManager returned. Transaction ids
 * pass through unchanged, so the caller can match each result to the transaction it started.
 */
package ru.pelraro.ui.fragments.mailbox.plates.googlepay

import ru.pelraro.googlepay.Cancelable
import ru.pelraro.googlepay.repository.GooglePayNetworkRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.InteractorAccessor

class GooglePayNetworkRepositoryImpl(
    private val dataManager: DataManager, private val interactorAccessor: InteractorAccessor
) : GooglePayNetworkRepository {
    override fun requestFeeForMerchant(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        transactionId: Long,
        listener: GooglePayNetworkRepository.FeeRequestListener
    ) {
        // Everything, including the start callback, happens inside this block, so the listener
        // hears of the request only once the block runs.
        interactorAccessor.runWithAccess {
            // If DataManager calls back before requestFee returns, the listener sees the result
            // before onFeeRequestStarted.
            val cancelable = dataManager.requestFee(amountWithoutFee, merchant, receiver, transactionId, object : DataManager.FeeRequestListener {

                // The transaction id forwarded is the one DataManager reports, not the captured
                // argument.
                override fun onFeeLoadFailed(transactionId: Long) {
                    listener.onFeeRequestFailed(transactionId)
                }

                override fun onFeeLoaded(feeAmount: String, totalPrice: String, transactionId: Long) {
                    listener.onFeeReceived(feeAmount, totalPrice, transactionId)
                }

            })
            // lets the listener cancel the running request
            listener.onFeeRequestStarted(object : Cancelable {
                // Cancelling goes straight to the handle returned by requestFee.
                override fun cancel() {
                    cancelable.cancel()
                }
            })
        }
    }

    override fun processGooglePayTransactionWithBackend(
        token: String,
        merchant: String,
        receiver: String,
        amount: String,
        messageId: String,
        from: String,
        subject: String,
        dateInSeconds: String,
        transactionId: Long,
        listener: GooglePayNetworkRepository.TransactionProcessingListener
    ) {
        // Same pattern as the fee request: run with access, start the purchase, then report the
        // start with a Cancelable.
        interactorAccessor.runWithAccess {
            // All nine values go to purchaseWithGooglePay in the order they arrive; the amount and
            // dateInSeconds stay Strings.
            val cancelable = dataManager.purchaseWithGooglePay(
                token,
                merchant,
                receiver,
                amount,
                messageId,
                from,
                subject,
                dateInSeconds,
                transactionId,
                object : DataManager.GooglePayListener {
                    override fun onPurchaseCompleted(transactionId: Long) {
                        listener.onTransactionCompleted(transactionId)
                    }

                    override fun onPurchaseFailed(transactionId: Long) {
                        listener.onTransactionFailed(transactionId)
                    }

                }
            )
            // lets the listener cancel the running transaction
            listener.onTransactionStarted(object : Cancelable {
                // Cancelling goes straight to the handle returned by purchaseWithGooglePay.
                override fun cancel() {
                    cancelable.cancel()
                }
            })
        }
    }

}
