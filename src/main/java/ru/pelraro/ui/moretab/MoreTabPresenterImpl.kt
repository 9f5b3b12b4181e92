/*
 * Builds the More tab list and hands it to the view. Each showMoreTab call makes a new
 * HolderFactoryImpl and one Holder per entry. Each holder is asked isAvailable, and only the
 * available ones are asked to create their item. The resulting list, or an empty state, goes to
 * the view. The count is then reported to analytics.
 */
package ru.pelraro.ui.moretab

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsFormatter
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.ui.moretab.holder.Holder
import ru.pelraro.ui.moretab.holder.HolderFactoryImpl
import ru.pelraro.util.log.Log
import ru.pelraro.utils.analytics.SessionTracker

internal class MoreTabPresenterImpl(
    private val dataManager: DataManager,
    private val itemsFactory: MoreTabListItemsFactory,
    private val featureSupportProvider: FeatureSupportProvider,
    private val analytics: MailAppAnalytics,
    private val navigator: MoreTabNavigator,
    private val unpaidBillsInfoProvider: UnpaidBillsInfoProvider,
    private val unpaidBillsFormatter: UnpaidBillsFormatter,
    private val sessionTracker: SessionTracker,
    private val view: MoreTabPresenter.View
) : MoreTabPresenter {

    private fun buildItemsList(): List<MoreTabListItem> {
        log.i("Populating items list...")

        val holderFactory = HolderFactoryImpl(
            dataManager = dataManager,
            factory = itemsFactory,
            featureSupportProvider = featureSupportProvider,
            analytics = analytics,
            navigator = navigator,
            unpaidBillsInfoProvider = unpaidBillsInfoProvider,
            unpaidBillsFormatter = unpaidBillsFormatter,
            sessionTracker = sessionTracker
        )

        // The order of this list is the order of items on screen. Each holder's create call fires
        // its shown analytics event, which is why unavailable holders are skipped before create is
        // called.
        val holders: List<Holder> = listOf(
            holderFactory.createCallsHolder(),
            holderFactory.createCleanMasterHolder(),
            holderFactory.createPaymentsHolder(),
            holderFactory.createMiniAppsCatalogHolder()
        )

        return buildList {
            for (holder in holders) {
                if (holder.isAvailable()) {
                    add(holder.create())
                    log.i("Item has been added by ${holder::class.java.simpleName}")
                } else {
                    log.i("Skipping ${holder::class.java.simpleName}")
                }
            }
        }.also { list ->
            log.i("Total list size: ${list.size}")
        }
    }

    /**
     * The list is rebuilt from scratch on every call, so availability and shown events are
     * re-evaluated each time. Analytics is reported with the item count even when it is 0 and the
     * empty state is shown.
     */
    override fun showMoreTab() {
        val items = buildItemsList()
        if (items.isNotEmpty()) {
            view.showItems(items)
        } else {
            view.showEmpty()
        }
        analytics.moreTabShown(items.size)
    }

    companion object {

        private val log = Log.getLog("MoreTabPresenterImpl")
    }
}
