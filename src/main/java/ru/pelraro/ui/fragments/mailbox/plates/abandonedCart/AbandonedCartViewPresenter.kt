/*
 * Adds the open-order click to PlatePresenter and declares the View calls the presenter makes.
 * AbandonedCartViewDelegate forwards each of those calls to a state method of AbandonedCartView.
 */
package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter

interface AbandonedCartViewPresenter: PlatePresenter {
    fun onShowOrderClicked()

    interface View: PlatePresenter.View {
        fun showPaymentAwaitingProgress()
        fun hidePaymentAwaitingProgress(isShowReceiptButtonVisible: Boolean)
        fun showPayButton(actionView: PlatePaymentStatus.ActionView)
        fun show(model: AbandonedCartViewModel)
    }
}
