package ru.pelraro.ui.fragments.mailbox.plates.fines

import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter

interface FinesViewPresenter : PlatePresenter {

    fun onShowPhotoClicked()
    fun onPaymentClicked()

    interface View : PlatePresenter.View {
        fun show(model: FinesViewModel)
        fun onDetailsClicked()
        fun setPhotosState(showPhotosEnabled: Boolean, actionView: PlatePaymentStatus.ActionView)
        // Updates only the payment state, without passing a whole FinesViewModel to show().
        fun setPaymentState(hasPaymentReceipt: Boolean, paidWithDiscount: Boolean)
    }
}
