/*
 * Sets the contract between the Moneta plate presenter and its view. It adds a payment-center
 * action, a source for the mail's transaction category, and view calls that show the model, the
 * receipt link, the awaiting state and the action state.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter

interface MonetaViewPresenter : PlatePresenter {

    fun openPaymentCenter()

    interface CategoryProvider {

        val category: MailItemTransactionCategory?
    }

    interface View : PlatePresenter.View {

        fun show(model: MonetaViewModel)

        fun setPaymentReceiptVisible(hasPaymentReceipt: Boolean)

        fun showAwaitingState()

        fun showActionView(actionView: PlatePaymentStatus.ActionView)
    }
}
