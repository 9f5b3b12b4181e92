/*
 * Opens a tapped list item. It first builds header info for the item within its list. If that
 * fails, it logs a warning and does nothing else. Otherwise it records the click in analytics and
 * then passes the header info to the open action.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.folders.OpenItemAction
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.util.log.Log

class MailItemActionsInteractorImpl(analytics: MailAppAnalytics) : Interactor(), MailItemActionsInteractor {
    private val itemsAnalytics = MailItemsAnalytics(analytics)
    private val headerInfoBuilder = ItemHeaderInfoBuilder()

    override fun openItem(
            item: MailListItem<*>,
            position: Int,
            itemsListParams: ItemsListParams<*>,
            openItemAction: OpenItemAction
    ) {
        log.d("Open mail list item ${item.id}")
        val headerInfo = headerInfoBuilder.buildHeaderInfo(item, itemsListParams)
        // Returning here also skips analytics, so clicks are only tracked for items that can
        // actually be opened.
        if (headerInfo == null) {
            log.w("Unable to open item ${item.id}: header info is null")
            return
        }
        itemsAnalytics.trackItemClick(item, itemsListParams, position)
        openItemAction.onItemOpened(headerInfo)
    }

    companion object {
        private val log = Log.getLog("MailItemActionsInteractorImpl")
    }
}
