/*
 * Wires each More tab holder with the dependencies it needs from one shared set. The same factory,
 * analytics, navigator and feature provider instances are passed to every holder, so they all
 * report and navigate through the same objects. Each method returns a new holder on every call.
 */
package ru.pelraro.ui.moretab.holder

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsFormatter
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.ui.moretab.MoreTabListItemsFactory
import ru.pelraro.ui.moretab.MoreTabNavigator
import ru.pelraro.utils.analytics.SessionTracker

internal class HolderFactoryImpl(
    private val dataManager: DataManager,
    private val factory: MoreTabListItemsFactory,
    private val featureSupportProvider: FeatureSupportProvider,
    private val analytics: MailAppAnalytics,
    private val navigator: MoreTabNavigator,
    private val unpaidBillsInfoProvider: UnpaidBillsInfoProvider,
    private val unpaidBillsFormatter: UnpaidBillsFormatter,
    private val sessionTracker: SessionTracker
) : HolderFactory {

    override fun createCallsHolder() =
            CallsHolder(factory, featureSupportProvider, analytics, navigator, sessionTracker)

    override fun createCleanMasterHolder() =
            CleanMasterHolder(factory, featureSupportProvider, analytics, navigator, sessionTracker)

    /**
     * Only the payments holder receives the data manager and the unpaid-bills provider and
     * formatter, in addition to the shared dependencies.
     */
    override fun createPaymentsHolder() =
            PaymentsHolder(
                dataManager,
                factory,
                featureSupportProvider,
                analytics,
                navigator,
                unpaidBillsInfoProvider,
                unpaidBillsFormatter,
                sessionTracker
            )

    /**
     * The mini-apps holder is given no session tracker, so its clicks record no screen session.
     */
    override fun createMiniAppsCatalogHolder() =
            MiniAppsCatalogHolder(
                    factory,
                    featureSupportProvider,
                    analytics,
                    navigator,
            )
}
