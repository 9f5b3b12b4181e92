/*
 * Immutable data read by ReceiptView.bindModel, where a null period or payer hides that row and
 * paymentStatus selects the status layout.
 */
package ru.pelraro.ui.fragments.mailbox.plates.receipt

import androidx.annotation.StringRes
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

data class ReceiptViewModel(
    val amount: String,
    val account: String,
    val period: String?,
    val payer: String?,
    @StringRes
    val showReceiptButtonText: Int?,
    val paymentStatus: PlatePaymentStatus,
    val hasPaymentReceipt: Boolean,
    val showExpanded: Boolean
)
