package ru.pelraro.ui.fragments.mailbox.plates.receipt

import androidx.annotation.StringRes
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter

interface ReceiptViewPresenter : PlatePresenter {

    interface View: PlatePresenter.View {

        fun showAwaitingState()

        fun openAttach(partId: String)

        fun downloadAttach(url: String)

        fun show(model: ReceiptViewModel, textForLawyersEnabled: Boolean)

        fun hideLawyersText()

        fun showPaymentReceiptButton(hasPaymentReceipt: Boolean)

        /**
         * The text may be null. The presenter passes null text when the payment meta has
         * neither an attachment id nor a receipt link.
         */
        fun showReceiptAction(@StringRes actionTextStringRes: Int?, actionView: PlatePaymentStatus.ActionView)
    }

    interface ReceiptInfoProvider : PlatePresenter.InfoProvider {
        /**
         * The email makes the lawyers-text dismissal flag separate for each account.
         */
        fun getAccountEmail(): String
    }

    fun onShowReceiptClicked()
}
