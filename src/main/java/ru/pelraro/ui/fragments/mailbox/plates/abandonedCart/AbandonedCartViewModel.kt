/*
 * Holds the values AbandonedCartView.applyModelToViews reads to fill one plate.
 */
package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

data class AbandonedCartViewModel(
    val amount: String,
    val description: String?,
    val paymentStatus: PlatePaymentStatus,
    val hasPaymentReceipt: Boolean,
    val showExpanded: Boolean
)
