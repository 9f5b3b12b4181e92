/*
 * Sends one analytics event per distinct date grouping shown in the mail list, keyed by
 * DateGroupingInfo equality, until clearData empties the record. Each event carries a folder id
 * taken from the item and a statistic folder name.
 */
package ru.pelraro.ui.fragments.mailbox.grouping

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.DateGroupingInfo
import ru.pelraro.logic.content.DateGroupingType
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.util.log.Log

class GroupingAnalyticsManager(mailAnalytics: MailAppAnalytics) {

    private val analytics = mailAnalytics

    /**
     * Groupings already reported; grows until clearData is called.
     */
    private val trackedGroupings = HashSet<DateGroupingInfo>()

    fun clearData() {
        log.d("Cleared data after context changed")
        trackedGroupings.clear()
    }

    fun trackGroupingShown(groupingInfo: DateGroupingInfo, mailListItem: MailListItem<*>) {
        if (trackedGroupings.contains(groupingInfo)) return

        // Mail items and meta threads give their folder id; a MailThread's id is parsed as a
        // number; anything unparsable or of another type becomes -1.
        val folderId = when (mailListItem) {
            is MailItem -> mailListItem.folderId
            is MetaThread -> mailListItem.folderId
            is MailThread -> mailListItem.id.toLongOrNull() ?: -1L
            else -> -1L
        }
        // Folders without a statistic name are reported as "custom".
        val folderName = MailBoxFolder.getStatisticName(folderId) ?: "custom"

        // Recorded before sending, so a later call with an equal grouping returns at once.
        trackedGroupings.add(groupingInfo)

        when (groupingInfo.dateGroupingType) {
            DateGroupingType.TODAY -> analytics.messageListGroupingTodayView(folderId, folderName)
            DateGroupingType.YESTERDAY -> analytics.messageListGroupingYesterdayView(folderId, folderName)
            DateGroupingType.WEEK -> analytics.messageListGroupingWeekView(folderId, folderName)
            DateGroupingType.OLDER_THAN_WEEK -> analytics.messageListGroupingOthersView(folderId, folderName)
            DateGroupingType.OTHERS -> analytics.messageListGroupingOthersView(folderId, folderName)
            DateGroupingType.MONTH -> {
                val repr = groupingInfo.monthRepresentation
                // Month is sent one-based, so index 0 becomes 1; with no month data nothing is
                // sent, yet the grouping stays recorded.
                if (repr != null) analytics.messageListGroupingMonthView(folderId, folderName, repr.month + 1, repr.year)
            }
        }

        log.d("GroupingInfo handled folderId:$folderId folderName:$folderName info:$groupingInfo ${mailListItem.javaClass.name}")
    }

    companion object {
        private val log = Log.getLog("GroupingAnalyticsManager")
    }
}
