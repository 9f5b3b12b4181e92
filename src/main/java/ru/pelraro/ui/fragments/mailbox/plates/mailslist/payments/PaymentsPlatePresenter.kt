/*
 * Presenter contract for the payments plate, adding an optional icon URL and a view that formats
 * string resources.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments

import ru.pelraro.ui.fragments.mailbox.plates.mailslist.BasePaymentsPlatePresenter

interface PaymentsPlatePresenter : BasePaymentsPlatePresenter<PaymentsViewModel> {

    val iconUrl: String?

    interface View {
        fun getString(id: Int, vararg args: Any?): String
    }
}
