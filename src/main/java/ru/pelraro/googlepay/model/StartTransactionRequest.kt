/*
 * Carries the input for starting a transaction, with amounts and dates kept as strings; only
 * subject and dateInSeconds can be reassigned after creation.
 */
package ru.pelraro.googlepay.model

import android.os.Bundle

data class StartTransactionRequest(
    val amountWithoutFee: String,
    val merchant: String,
    val receiver: String,
    val messageId: String,
    var subject: String,
    var dateInSeconds: String,
    val from: String,
    val requestCode: Int,
    val showFallbackOnCreditCard: Boolean,
    val externalExtras: Bundle?
)
