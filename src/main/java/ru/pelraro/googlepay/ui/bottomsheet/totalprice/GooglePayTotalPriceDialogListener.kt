/*
 * Callbacks the total-price bottom sheet sends to its target fragment for confirmation,
 * cancellation and a card-payment request.
 */
package ru.pelraro.googlepay.ui.bottomsheet.totalprice

import android.os.Bundle

interface GooglePayTotalPriceDialogListener {
    fun onTotalPriceDialogConfirmed(externalExtras: Bundle?)
    fun onTotalPriceDialogCancelled()
    fun onPayWithCardRequested()
}
