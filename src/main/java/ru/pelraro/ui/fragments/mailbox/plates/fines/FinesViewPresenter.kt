/*
 * Defines the contract between a fines plate presenter, which handles photo and check-fines
 * clicks, and its view. The view is given a model to show and told which payment-status state to
 * render.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines

import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter

interface FinesViewPresenter : PlatePresenter {

    fun onShowPhotoClicked()
    fun onCheckFinesClicked()

    interface View : PlatePresenter.View {
        fun show(model: FinesViewModel)
        fun onAwaitingStatus()
        fun onDefaultStatus(showPhotosEnabled: Boolean, actionView: PlatePaymentStatus.ActionView)
        fun onSuccessStatus(hasPaymentReceipt: Boolean, paidWithDiscount: Boolean)
    }
}
