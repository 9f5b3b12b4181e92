/*
 * Declares the fines plate presenter on the shared payments base, with a view that resolves
 * formatted string resources.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import androidx.annotation.StringRes
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.BasePaymentsPlatePresenter

interface FinesPlatePresenter : BasePaymentsPlatePresenter<FinesViewModel> {
    interface View {
        fun getString(@StringRes id: Int, vararg args: Any?): String
    }
}
