/*
 * Builds the Payments entry of the More tab. Availability comes from a feature flag alone. Each
 * create() logs a shown event and asks the factory for an item whose text is the formatted
 * unpaid-bills info for the active login. Its click handler opens the payment center, logs a click
 * event and reports a "Payments" screen opening to the session tracker.
 */
package ru.pelraro.ui.moretab.holder

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsFormatter
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.ui.moretab.MoreTabListItem
import ru.pelraro.ui.moretab.MoreTabListItemsFactory
import ru.pelraro.ui.moretab.MoreTabNavigator
import ru.pelraro.util.log.Log
import ru.pelraro.utils.analytics.SessionTracker

class PaymentsHolder(
    private val dataManager: DataManager,
    private val factory: MoreTabListItemsFactory,
    private val featureSupportProvider: FeatureSupportProvider,
    private val analytics: MailAppAnalytics,
    private val navigator: MoreTabNavigator,
    private val unpaidBillsInfoProvider: UnpaidBillsInfoProvider,
    private val unpaidBillsFormatter: UnpaidBillsFormatter,
    private val sessionTracker: SessionTracker,
) : Holder {

    companion object {
        private val log = Log.getLog("PaymentsHolder")
    }

    /**
     * Yields null when there is no active login or the provider returns nothing for it, so the
     * item is built without bills text.
     */
    private fun getBillsText(): String? {
        val login = dataManager.activeLogin
        if (login == null) {
            log.w("Login is null!")
            return null
        }
        val provider = unpaidBillsInfoProvider.getUnpaidBillsInfo(login)
        if (provider == null) {
            log.i("No bills found!")
            return null
        }
        return unpaidBillsFormatter.format(provider)
    }

    override fun isAvailable(): Boolean =
        featureSupportProvider.isPaymentsSupported()

    /**
     * Evaluated on each call, so the bills text is whatever the provider holds at that moment.
     */
    override fun create(): MoreTabListItem {
        analytics.moreTabPaymentsShown()
        return factory.createPaymentsItem(getBillsText()) {
            log.i("Payments clicked")
            navigator.openPaymentCenter()
            analytics.moreTabOnPaymentsClicked()
            sessionTracker.onScreenOpened("Payments")
        }
    }
}
