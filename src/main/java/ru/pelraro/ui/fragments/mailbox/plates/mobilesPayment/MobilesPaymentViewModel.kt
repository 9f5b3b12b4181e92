/*
 * Immutable data bound by MobilesPaymentView; only the logo URL may be null.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

data class MobilesPaymentViewModel(
    val rechargeThreshold: String,
    val phoneNumber: String,
    val providerLogoUrl: String?,
    val showExpanded: Boolean
)
