/*
 * Declares the backend calls for Google Pay: fetching the fee for an amount and sending a Google
 * Pay token to be processed. Both report back through listeners, whose start callback may hand
 * over a Cancelable for the request and whose result callbacks each carry a transactionId.
 */
package ru.pelraro.googlepay.repository

import ru.pelraro.googlepay.Cancelable

interface GooglePayNetworkRepository {

    /**
     * Results echo the transactionId given to requestFeeForMerchant, so a caller can match each result to its
     * request.
     */
    interface FeeRequestListener {
        fun onFeeRequestStarted(cancelable: Cancelable?)
        fun onFeeReceived(feeAmount: String, totalPrice: String, transactionId: Long)
        fun onFeeRequestFailed(transactionId: Long)
    }

    interface TransactionProcessingListener {
        fun onTransactionStarted(cancelable: Cancelable?)
        fun onTransactionCompleted(transactionId: Long)
        fun onTransactionFailed(transactionId: Long)
    }

    /**
     * amountWithoutFee is the base amount; the fee and the resulting total price come back as
     * strings through onFeeReceived, or onFeeRequestFailed is called instead.
     */
    fun requestFeeForMerchant(amountWithoutFee: String, merchant: String, receiver: String, transactionId: Long, listener: FeeRequestListener)

    fun processGooglePayTransactionWithBackend(
        token: String,
        merchant: String,
        receiver: String,
        amount: String,
        messageId: String,
        from: String,
        subject: String,
        dateInSeconds: String,
        transactionId: Long,
        listener: TransactionProcessingListener
    )
}
