/*
 * Tracks one transaction's state, built from a StartTransactionRequest plus an id. Its
 * request-derived fields are vars, and feeAmount, totalPrice and tokenFromGoogle start null until
 * something assigns them. requestCode, showFallbackOnCreditCard and externalExtras stay fixed.
 */
package ru.pelraro.googlepay.model

import android.os.Bundle

data class Transaction(
    val id: Long,
    val requestCode: Int,

    var merchant: String,
    var receiver: String,
    var messageId: String,
    var subject: String,
    var dateInSeconds: String,
    var from: String,
    var amountWithoutFee: String,

    var feeAmount: String? = null,
    var totalPrice: String? = null,
    var tokenFromGoogle: String? = null,
    val showFallbackOnCreditCard: Boolean,
    val externalExtras: Bundle?
) {
    /**
     * Copies every request field across and leaves feeAmount, totalPrice and tokenFromGoogle at
     * their null defaults.
     */
    constructor(id: Long, request: StartTransactionRequest) : this(
        id = id,
        requestCode = request.requestCode,
        merchant = request.merchant,
        receiver = request.receiver,
        messageId = request.messageId,
        subject = request.subject,
        dateInSeconds = request.dateInSeconds,
        from = request.from,
        amountWithoutFee = request.amountWithoutFee,
        showFallbackOnCreditCard = request.showFallbackOnCreditCard,
        externalExtras = request.externalExtras
    )
}
