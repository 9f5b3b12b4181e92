/*
 * Models a payment plate's state as a sealed hierarchy: Awaiting, Success, or Default carrying one
 * ActionView variant.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import androidx.annotation.StringRes
import com.my.mail.R

sealed class PlatePaymentStatus {

    object Awaiting : PlatePaymentStatus()

    object Success : PlatePaymentStatus()

    /**
     * With no argument, Default carries a TraditionalPayButton whose text defaults to
     * R.string.pay_action.
     */
    data class Default(
            val actionView: ActionView = ActionView.TraditionalPayButton()
    ) : PlatePaymentStatus()

    sealed class ActionView {

        object GooglePayButton : ActionView()

        data class TraditionalPayButton(@StringRes val textInButton: Int = R.string.pay_action) : ActionView()

        object UnknownYet : ActionView()
    }
}
