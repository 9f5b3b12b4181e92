/*
 * Holds the data a Moneta payment plate is drawn from: transaction category, amount, provider,
 * receipt rows, line limit, payment status, whether a receipt exists, and expand state.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

data class MonetaViewModel(
    val transactionInfo: MailItemTransactionCategory.TransactionInfo,
    val amount: String?,
    val provider: String?,
    val receiptData: LinkedHashMap<String, Any>,
    val maxLines: Int,
    val paymentStatus: PlatePaymentStatus,
    val hasPaymentReceipt: Boolean,
    val expandState: ExpandState,
)
