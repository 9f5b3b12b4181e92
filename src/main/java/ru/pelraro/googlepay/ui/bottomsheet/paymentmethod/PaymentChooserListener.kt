/*
 * Callbacks a target fragment implements to learn which payment method was picked, or that
 * choosing was cancelled.
 */
package ru.pelraro.googlepay.ui.bottomsheet.paymentmethod

import android.os.Bundle

interface PaymentChooserListener {
    fun onPaymentMethodChosen(paymentMethod: PaymentMethod, externalExtras: Bundle?)

    fun onPaymentMethodChooserCancelled(externalExtras: Bundle?)
}
