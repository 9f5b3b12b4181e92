/*
 * Mobile top-up presenter contract; its View adds one call that shows a built model.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter

interface MobilesPaymentViewPresenter : PlatePresenter {

    interface View : PlatePresenter.View {
        fun show(model: MobilesPaymentViewModel)
    }
}
