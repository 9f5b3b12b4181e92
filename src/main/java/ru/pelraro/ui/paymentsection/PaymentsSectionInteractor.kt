/*
 * Contract for the payments section logic: it reacts to mailbox context changes and exposes a
 * state channel for the section's visibility and description, plus a channel of URLs to open.
 */
package ru.pelraro.ui.paymentsection

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfo
import ru.pelraro.march.channel.DataChannel

interface PaymentsSectionInteractor : DataManager.ContextChangedListener {
    fun onPaymentCenterClick()

    fun refreshState()

    fun getUrlChannel(): DataChannel<String>

    fun getStateChannel(): DataChannel<ViewState>

    sealed class ViewState {
        object Hidden : ViewState()
        object ShownWithoutDescription : ViewState()
        class ShownWithDescription(val info: UnpaidBillsInfo) : ViewState()
    }
}
