/*
 * Decides whether the payments entry is hidden, or shown with or without unpaid-bill details, and
 * publishes that decision on the state channel. The state is recomputed on each mailbox context
 * change, once the listener is registered in onInit, and on refreshState; every computed state is
 * also reported to analytics. A click posts the configured payment center URL on the URL channel,
 * marks the payment center as used, and reports the click with the details from the last published
 * state.
 */
package ru.pelraro.ui.paymentsection

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.paymentcenter.PaymentCenterManager
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfo
import ru.pelraro.logic.unpaidbills.unpaidDetailedStatus
import ru.pelraro.logic.unpaidbills.unpaidStatus
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.dual.ServiceModeResolver
import ru.pelraro.ui.paymentsection.PaymentsSectionInteractor.ViewState

class PaymentsSectionInteractorImpl(
    private val dataManager: DataManager,
    private val featureSupportProvider: FeatureSupportProvider,
    private val configuration: Configuration,
    private val unpaidBillsInfoProvider: UnpaidBillsInfoProvider,
    private val analytics: MailAppAnalytics,
    private val paymentCenterManager: PaymentCenterManager,
    private val serviceModeResolver: ServiceModeResolver
) : Interactor(),
    PaymentsSectionInteractor {

    /**
     * Holds the latest state, which trackPaymentCenterClick reads back; URLs go through a separate
     * event channel.
     */
    private val stateChannel: DataChannel<ViewState> = createValueChannel()
    private val urlChannel: DataChannel<String> = createEventChannel()

    /**
     * Only ShownWithDescription carries bill info; any other state yields null.
     */
    private fun ViewState.extractDescription(): UnpaidBillsInfo? = (this as? ViewState.ShownWithDescription)?.info

    private fun loadUnpaidBillsInfo(): UnpaidBillsInfo? =
        dataManager.activeLogin?.let(unpaidBillsInfoProvider::getUnpaidBillsInfo)

    private fun isFeatureSupported() = featureSupportProvider.isPaymentsSupported()

    private fun isPaymentsModeActive() =
        featureSupportProvider.isPaymentsSupported() && serviceModeResolver.isInMailAppMode(DualModeService.PAYMENTS)

    private fun trackPaymentCenterClick() {
        // Reads the last posted state, so before any updateState it passes a null description.
        val description = stateChannel.getValue()?.extractDescription()
        val status = description.unpaidStatus
        val detailedStatus = description.unpaidDetailedStatus
        analytics.sendPaymentCenterClickAnalytics(status, detailedStatus)
    }

    private fun trackPaymentCenterShown(state: ViewState) {
        val description = state.extractDescription()
        val status = description.unpaidStatus
        val detailedStatus = description.unpaidDetailedStatus
        analytics.sendPaymentCenterShownAnalytics(status, detailedStatus)
    }

    private fun updateState() {
        val state = when {
            // Example: with payments mode active and the provider returning info, the result is
            // ShownWithDescription; a null lookup falls back to ShownWithoutDescription; with the
            // mode inactive, the result is Hidden.
            isPaymentsModeActive() && isFeatureSupported() -> {
                loadUnpaidBillsInfo()?.run(ViewState::ShownWithDescription)
                    ?: ViewState.ShownWithoutDescription
            }
            isPaymentsModeActive() -> ViewState.ShownWithoutDescription
            else -> ViewState.Hidden
        }
        stateChannel.postValue(state)
        // Reported even for Hidden, with a null description passed to the status extensions.
        trackPaymentCenterShown(state)
    }

    override fun onInit() {
        dataManager.addContextChangedListener(this)
    }

    override fun onDestroy() {
        dataManager.removeContextChangedListener(this)
    }

    override fun onContextChanged(context: MailboxContext?) {
        updateState()
    }

    override fun onPaymentCenterClick() {
        urlChannel.postValue(configuration.paymentCenterSettings.url)
        paymentCenterManager.markAsUsed()
        trackPaymentCenterClick()
    }

    override fun refreshState() {
        updateState()
    }

    override fun getUrlChannel(): DataChannel<String> = urlChannel

    override fun getStateChannel(): DataChannel<ViewState> = stateChannel
}
