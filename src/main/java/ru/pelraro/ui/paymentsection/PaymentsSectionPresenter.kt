/*
 * Contract between the payments section view and its presenter: the view gets description content,
 * hide and URL requests, while the presenter takes clicks and refreshes.
 */
package ru.pelraro.ui.paymentsection

import ru.pelraro.logic.unpaidbills.UnpaidBillsInfo

interface PaymentsSectionPresenter {
    fun onPaymentCenterClick()

    fun refresh()

    interface View {
        fun showDescription(descriptionContent: DescriptionContent)

        fun hide()

        fun openUrl(url: String)
    }

    sealed class DescriptionContent {
        class HasDescription(val info: UnpaidBillsInfo) : DescriptionContent()
        object NoDescription : DescriptionContent()
    }
}
