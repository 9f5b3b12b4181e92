/*
 * Reports clicks on list items to app analytics.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemDateInfoVisitor
import ru.pelraro.logic.content.MailListItemFolderIdVisitor
import ru.pelraro.ui.fragments.mailbox.SearchResultListClickAnalytic

class MailItemsAnalytics(analytics: MailAppAnalytics) {

    private val appAnalytics: MailAppAnalytics = analytics
    private val folderIdVisitor = MailListItemFolderIdVisitor()
    private val dateInfoVisitor = MailListItemDateInfoVisitor()

    fun trackItemClick(item: MailListItem<*>, itemsListParams: ItemsListParams<*>, position: Int) {
        // Search lists get their own result-click report and skip the generic event below.
        if (itemsListParams is SearchItemsParams) {
            val srlcAnalytic = SearchResultListClickAnalytic(itemsListParams.container, appAnalytics)
            srlcAnalytic.reportResultListClick()
            return
        }
        // The event name comes from the list kind, for example "CommonMailClick" for a plain
        // folder.
        val statisticName = itemsListParams.accept(ItemClickNameVisitor()) as String
        val folderId = item.acceptVisitor(folderIdVisitor) as Long?
        val folderStatName = folderId?.let { MailBoxFolder.getStatisticName(it) } ?: "null"
        // When an item has no date info, an empty date info with all three fields set to empty
        // strings is sent.
        val dateInfo = item.acceptVisitor(dateInfoVisitor) as MailListDateInfo? ?: MailListDateInfo()
        // The position is sent as text, for example 3 becomes "3".
        appAnalytics.onMailHeaderViewHolderClick(statisticName, folderStatName, position.toString(), dateInfo)
    }
}
