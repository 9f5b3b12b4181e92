/*
 * Turns mail actions from list selection, quick actions and the message view into analytics
 * events, adding a summary of the affected messages' dates and relevance. Each public track method
 * gathers its inputs, launches a coroutine on the injected scope and dispatcher, and inside it
 * calls one MailAppAnalytics method, so the caller returns at once and the event is reported
 * later. List and quick-action paths turn items into millisecond timestamps with
 * collectSelectedDates and count relevant and unread items with countRelevantUnread. Message-view
 * paths pick a single timestamp with resolveContentDates. buildDateInfo then sorts the timestamps
 * into buckets by days before today and uses formatDateRange for the newest-to-oldest span.
 */
package ru.pelraro.ui.fragments.mailbox

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.folders.interactor.MailListDateInfo
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.utils.clearTime
import javax.inject.Inject

/**
 * Apart from the shared date formatter, holds no state between calls. Every event is built inside
 * scope.launch(dispatcher), so the code sets no order between events from separate calls. If the
 * injected scope has been cancelled, later launches do not run their bodies and their events are
 * dropped.
 */
class EmailsActionAnalyticsHandler @Inject constructor(
    mailAppAnalytic: MailAppAnalytics,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Only an alias of the constructor argument; every track method reports through it.
     */
    private val analytics: MailAppAnalytics = mailAppAnalytic
    /**
     * Produces day strings such as 2024-01-31 for formatDateRange. Locale.ROOT fixes the digits
     * and pattern symbols. The time zone is the JVM default, so the same instant can map to a
     * different day on another device.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)

    /**
     * Returns one millisecond timestamp per item whose type it recognises. Null entries, unknown
     * types, a null MailItem date and values of zero or below are dropped, so the result can be
     * shorter than the input or empty. An empty result makes buildDateInfo return a default
     * MailListDateInfo.
     */
    private fun collectSelectedDates(selectedItems: List<MailListItem<*>?>): List<Long> {
        // MetaThread dates are multiplied by 1000, while MailItem dates come from Date.time, which
        // is in milliseconds. buildDateInfo and formatDateRange treat every value as milliseconds.
        // The when takes the first branch that matches, so an item of more than one listed type is
        // read by the earliest branch.
        return selectedItems.filterNotNull().mapNotNull { item ->
            when (item) {
                is MetaThread -> item.date * 1000
                is MailThread -> item.deliveryDate
                is MailItem<*> -> item.date?.time
                else -> null
            }
        }.filter { it > 0L }
    }

    /**
     * Gives zero or one timestamp for a single message. The header time is preferred, and the
     * content time is used only when the header is missing or its time is null or 0. For example,
     * a header time of 0 with a content date of 5000 gives [5000]. If both are absent the list is
     * empty.
     */
    private fun resolveContentDates(headerInfo: HeaderInfo?, contentDate: Long?): List<Long> {
        val headerTime = headerInfo?.time
        // A negative header time is not treated like 0 and is kept as the date.
        val date = if (headerTime == null || headerTime == 0L) contentDate else headerTime
        return date?.let { listOf(it) } ?: emptyList()
    }

    /**
     * Returns (relevant, unread among the relevant). Nulls and other types fail both is-checks and
     * count for neither. For example, three items that are relevant and unread, relevant and read,
     * and not relevant but unread give (2, 1).
     */
    private fun countRelevantUnread(selectedItems: List<MailListItem<*>?>): Pair<Int, Int> {
        val relevant = selectedItems.filter { item ->
            (item is MailItem<*> && item.isRelevant) || (item is MailThreadRepresentation && item.isRelevant)
        }
        val relevantCount = relevant.size
        // Unread is counted only inside the relevant subset, so an unread item that is not
        // relevant never adds to the second number.
        val unreadCount = relevant.count { item ->
            (item is MailItem<*> && item.isUnread) ||
                (item is MailThreadRepresentation && item.isUnread)
        }
        return relevantCount to unreadCount
    }

    // -1 when there are no emojis, otherwise 1 if they are removed and 0 if they are kept
    private fun toEmojiFlag(hasEmojis: Boolean, isRemoveEmojis: Boolean): Int {
        // For example, hasEmojis = true and isRemoveEmojis = false gives 0. With hasEmojis = false
        // the result is -1 whatever isRemoveEmojis is.
        return if (hasEmojis) (if (isRemoveEmojis) 1 else 0) else -1
    }

    /**
     * Shows the pattern shared by the multi-selection trackers. The count and evaluated strings
     * are forwarded as the caller gives them, and only dates, relevance and unread counts are
     * derived from selectedItems. These values are not checked against each other, so
     * selectedItemsCount can differ from selectedItems.size.
     */
    fun trackCommonListDeleteSelected(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluatedSelectedItemsCount: String,
        selectedItems: List<MailListItem<*>>,
        folderId: Long
    ) {
        // selectedItems is read only when the coroutine runs, not at call time, so the list handed
        // in should not change in between.
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(selectedItems)
            val (relevantCount, unreadCount) = countRelevantUnread(selectedItems)
            analytics.onCommonListDeleteSelectedItems(
                selectedItemsCount,
                metaThreadFolder,
                evaluatedSelectedItemsCount,
                buildDateInfo(dates),
                relevantCount,
                unreadCount,
                folderId
            )
        }
    }

    /**
     * count is forwarded as given and is separate from relevantCount and unreadCount, which come
     * from selectedItems.
     */
    fun trackCommonListMarkMailsAndUnselect(
        nameForLogger: String,
        count: Int,
        metaThreadFolder: String,
        selectedItems: List<MailListItem<*>>,
        folderId: Long
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(selectedItems)
            val (relevantCount, unreadCount) = countRelevantUnread(selectedItems)
            analytics.onCommonListMarkMailsAndUnselect(
                nameForLogger,
                count,
                metaThreadFolder,
                buildDateInfo(dates),
                relevantCount,
                unreadCount,
                folderId
            )
        }
    }

    /**
     * Same flow as trackCommonListDeleteSelected, reported as a no-spam mark of the selection.
     */
    fun trackCommonListMarkNoSpamSelected(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluatedSelectedItemsCount: String,
        selectedItems: List<MailListItem<*>>,
        folderId: Long
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(selectedItems)
            val (relevantCount, unreadCount) = countRelevantUnread(selectedItems)
            analytics.onCommonListMarkNoSpamSelectedItems(
                selectedItemsCount,
                metaThreadFolder,
                evaluatedSelectedItemsCount,
                buildDateInfo(dates),
                relevantCount,
                unreadCount,
                folderId
            )
        }
    }

    /**
     * Same flow as trackCommonListDeleteSelected, reported as a spam mark of the selection.
     */
    fun trackCommonListMarkSpamSelected(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluatedSelectedItemsCount: String,
        selectedItems: List<MailListItem<*>>,
        folderId: Long
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(selectedItems)
            val (relevantCount, unreadCount) = countRelevantUnread(selectedItems)
            analytics.onCommonListMarkSpamSelectedItems(
                selectedItemsCount,
                metaThreadFolder,
                evaluatedSelectedItemsCount,
                buildDateInfo(dates),
                relevantCount,
                unreadCount,
                folderId
            )
        }
    }

    /**
     * Adds evaluateFolderType, which is passed through untouched between the evaluated count and
     * the date info.
     */
    fun trackCommonListMoveSelected(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluatedSelectedItemsCount: String,
        evaluateFolderType: String,
        selectedItems: List<MailListItem<*>>,
        folderId: Long
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(selectedItems)
            val (relevantCount, unreadCount) = countRelevantUnread(selectedItems)
            analytics.onCommonListMoveSelectedItems(
                selectedItemsCount,
                metaThreadFolder,
                evaluatedSelectedItemsCount,
                evaluateFolderType,
                buildDateInfo(dates),
                relevantCount,
                unreadCount,
                folderId
            )
        }
    }

    /**
     * type is forwarded unchanged and sits in the same position as evaluateFolderType does in the
     * move event.
     */
    fun trackCommonListMoveToBinSelected(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluatedSelectedItemsCount: String,
        type: String,
        selectedItems: List<MailListItem<*>>,
        folderId: Long
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(selectedItems)
            val (relevantCount, unreadCount) = countRelevantUnread(selectedItems)
            analytics.onCommonListMoveToBinSelectedItems(
                selectedItemsCount,
                metaThreadFolder,
                evaluatedSelectedItemsCount,
                type,
                buildDateInfo(dates),
                relevantCount,
                unreadCount,
                folderId
            )
        }
    }

    /**
     * Reports that one opened message was shown. Dates come from resolveContentDates, preferring
     * the header time. A null messageContent turns relevance and all three emoji flags into false,
     * so each emoji argument becomes -1.
     */
    fun trackMessageShowed(
        launchFromPush: Boolean,
        currentHeaderRead: Boolean,
        trustedUrlName: String,
        currentMailId: String,
        currentAccount: String,
        mailFolderCategory: String,
        mailCategory: String,
        currentMessageCategory: String,
        isAmp: Boolean,
        folderId: Long,
        coloredLabelsAsString: String,
        headerInfo: HeaderInfo,
        messageContent: MailMessageContent?,
        viewerType: String?,
        isRemoveEmojis: Boolean
    ) {
        // These values are read from headerInfo and messageContent on the caller's thread before
        // the launch, so they reflect the message as it was when the method was called.
        val messageDate = resolveContentDates(headerInfo, messageContent?.millis)
        val isRelevant = messageContent?.isRelevant ?: false
        val isSenderHasEmojis = messageContent?.isSenderHasEmojis ?: false
        val isSubjectHasEmojis = messageContent?.isSubjectHasEmojis ?: false
        val isSnippetHasEmojis = messageContent?.isSnippetHasEmojis ?: false
        val newMessage = headerInfo.isNew

        scope.launch(dispatcher) {
            // Unlike the values above, hasAttachments is read from headerInfo inside the
            // coroutine, on the dispatcher's thread.
            val hasAttachments = headerInfo.hasAttachments()
            // The last three arguments are the sender, subject and snippet emoji flags, each built
            // with the same isRemoveEmojis setting.
            analytics.onMessageShowed(
                launchFromPush,
                currentHeaderRead,
                trustedUrlName,
                currentMailId,
                currentAccount,
                mailFolderCategory,
                mailCategory,
                currentMessageCategory,
                isAmp,
                folderId,
                coloredLabelsAsString,
                buildDateInfo(messageDate),
                hasAttachments,
                isRelevant,
                newMessage,
                viewerType,
                toEmojiFlag(isSenderHasEmojis, isRemoveEmojis),
                toEmojiFlag(isSubjectHasEmojis, isRemoveEmojis),
                toEmojiFlag(isSnippetHasEmojis, isRemoveEmojis)
            )
        }
    }

    /**
     * Message-list counterpart of trackCommonListArchiveSelected, with the same derived arguments
     * sent to archiveSelectedMailsMessageList.
     */
    fun trackArchiveSelectedMails(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        selectedItems: List<MailListItem<*>>,
        folderId: Long
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(selectedItems)
            val (relevantCount, unreadCount) = countRelevantUnread(selectedItems)
            analytics.archiveSelectedMailsMessageList(
                selectedItemsCount,
                metaThreadFolder,
                evaluate,
                buildDateInfo(dates),
                relevantCount,
                unreadCount,
                folderId
            )
        }
    }

    /**
     * Summarises timestamps as (date span, bucket keys, bucket counts). Keys are whole days before
     * the reference point, and "14>" covers everything 14 or more days old. For example, ages of 2
     * h, 5 h, 26 h and 20 days give keys "0,1,14>" and counts "2,1,1". An empty list returns a
     * default MailListDateInfo without reading the clock.
     */
    fun buildDateInfo(items: List<Long>): MailListDateInfo {
        if (items.isEmpty()) return MailListDateInfo()
        // The reference point is tomorrow's date passed through clearTime, minus one second. If
        // clearTime resets the time of day to midnight, this is the last second of today, so
        // anything from today counts as day 0.
        val now = Calendar.getInstance()
        now.add(Calendar.DAY_OF_MONTH, 1)
        now.clearTime()
        now.add(Calendar.SECOND, -1)
        // Newest first, so the age grows along the list. Once one value is 14 days or older, every
        // later value is too, which lets the loop stop early.
        val datesCounter = items.sortedDescending()
        // mutableMapOf keeps insertion order, and ages are visited in increasing order. The keys
        // therefore come out ascending by day, with "14>" added last. Days with no messages get no
        // key.
        val chekingDateRangeCounter = mutableMapOf<String, Int>()
        var i = 0
        // j is a stop flag: it starts at 1 and is set to 0 at the first value that is 14 days or
        // older.
        var j = 1
        // Counts dates per whole day back from the end of today; dates 14 days old or older go to "14>"
        while (i < datesCounter.size && j == 1) {
            val valueInMillis = datesCounter[i]
            val differenceInMilliseconds = now.timeInMillis - valueInMillis
            // Timestamps later than the reference point have a negative difference and are counted
            // as day 0. toDays truncates, so an age of 13 days and 23 hours falls into "13".
            val differenceInDays = if (differenceInMilliseconds < 0) 0L
            else TimeUnit.MILLISECONDS.toDays(differenceInMilliseconds)
            if (differenceInDays < 14) {
                val index = differenceInDays.toString()
                chekingDateRangeCounter[index] = (chekingDateRangeCounter[index] ?: 0) + 1
                i++
            } else {
                // i is not advanced here, so it stays on the first old value and marks where the
                // "14>" tail begins.
                j = 0
            }
        }
        if (i < datesCounter.size) {
            // For example, 5 timestamps that stop with i = 3 record 2 under "14>".
            chekingDateRangeCounter["14>"] = datesCounter.size - i
        }
        val dayTypes = chekingDateRangeCounter.keys.toList()
        // Every key has a count of at least one, so toString never produces "null".
        val dayCounter = dayTypes.map { chekingDateRangeCounter[it].toString() }
        // The span is built from the sorted list, so it runs from the newest day to the oldest.
        return MailListDateInfo(formatDateRange(datesCounter), dayTypes.joinToString(","), dayCounter.joinToString(","))
    }

    /**
     * Expects newest-first input, as buildDateInfo passes it. Returns "" for an empty list, a
     * single day when the first and last values fall on the same formatted day, or "first,last"
     * otherwise.
     */
    fun formatDateRange(sorted: List<Long>): String {
        var timeRange = ""
        if (sorted.isNotEmpty()) {
            val first = sorted.first()
            val last = sorted.last()
            val firstFormatted = dateFormat.format(Date(first))
            val lastFormatted = dateFormat.format(Date(last))
            timeRange = firstFormatted
            // Two timestamps on the same calendar day in the default time zone give one date, even
            // if they are hours apart.
            if (firstFormatted != lastFormatted)
                timeRange += "," + lastFormatted
        }
        return timeRange
    }

    /**
     * Message-list counterpart of trackCommonListDeleteSelected; the evaluate string is forwarded
     * unchanged.
     */
    fun trackDeleteSelectedItems(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        selectedItems: List<MailListItem<*>>,
        folderId: Long
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(selectedItems)
            val (relevantCount, unreadCount) = countRelevantUnread(selectedItems)
            analytics.deleteSelectedItemsMessageList(
                selectedItemsCount,
                metaThreadFolder,
                evaluate,
                buildDateInfo(dates),
                relevantCount,
                unreadCount,
                folderId
            )
        }
    }

    /**
     * The argument order differs from trackCommonListMarkMailsAndUnselect: metaThreadFolder comes
     * first here, and the analytics call keeps that order.
     */
    fun trackMarkMailsAndUnselect(
        metaThreadFolder: String,
        nameForLogger: String,
        count: Int,
        selectedItems: List<MailListItem<*>>,
        folderId: Long
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(selectedItems)
            val (relevantCount, unreadCount) = countRelevantUnread(selectedItems)
            analytics.markMailsAndUnselectMessageList(
                metaThreadFolder,
                nameForLogger,
                count,
                buildDateInfo(dates),
                relevantCount,
                unreadCount,
                folderId
            )
        }
    }

    /**
     * Message-list counterpart of trackCommonListMarkNoSpamSelected.
     */
    fun trackMarkNoSpamSelectedItems(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        selectedItems: List<MailListItem<*>>,
        folderId: Long
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(selectedItems)
            val (relevantCount, unreadCount) = countRelevantUnread(selectedItems)
            analytics.markNoSpamSelectedItemsMessageList(
                selectedItemsCount,
                metaThreadFolder,
                evaluate,
                buildDateInfo(dates),
                relevantCount,
                unreadCount,
                folderId
            )
        }
    }

    /**
     * Message-list counterpart of trackCommonListMarkSpamSelected.
     */
    fun trackMarkSpamSelectedItems(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        selectedItems: List<MailListItem<*>>,
        folderId: Long
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(selectedItems)
            val (relevantCount, unreadCount) = countRelevantUnread(selectedItems)
            analytics.markSpamSelectedItemsMessageList(
                selectedItemsCount,
                metaThreadFolder,
                evaluate,
                buildDateInfo(dates),
                relevantCount,
                unreadCount,
                folderId
            )
        }
    }

    /**
     * Single-message action. When messageContent is null, relevance becomes false and the folder
     * id becomes 0. The date may still come from headerInfo.
     */
    fun trackMessageAction(
        account: String?,
        action: String,
        headerInfo: HeaderInfo?,
        messageContent: MailMessageContent?
    ) {
        val messageDate = resolveContentDates(headerInfo, messageContent?.millis)
        // A null account is sent as an empty string. trackMessageActionWithId, by contrast,
        // forwards a null account as null.
        val safeAccount = account.orEmpty()
        val isRelevant = messageContent?.isRelevant ?: false
        val folderId = messageContent?.folderId ?: 0L
        scope.launch(dispatcher) {
            analytics.messageAction(
                action,
                safeAccount,
                buildDateInfo(messageDate),
                isRelevant,
                folderId
            )
        }
    }

    /**
     * Same derivation as trackMessageAction, plus the thread flag and message id, sent to the
     * longer messageAction overload.
     */
    fun trackMessageActionWithId(
        action: String,
        threadEnabled: Boolean,
        messageId: String?,
        account: String?,
        headerInfo: HeaderInfo?,
        messageContent: MailMessageContent?
    ) {
        val messageDate = resolveContentDates(headerInfo, messageContent?.millis)
        val isRelevant = messageContent?.isRelevant ?: false
        val folderId = messageContent?.folderId ?: 0L
        scope.launch(dispatcher) {
            analytics.messageAction(
                action,
                threadEnabled,
                messageId,
                account,
                buildDateInfo(messageDate),
                isRelevant,
                folderId
            )
        }
    }

    /**
     * Sends no date or relevance data. Only the folder id is derived, and it defaults to 0 when
     * messageContent is null.
     */
    fun trackMessageClickAction(action: String, messageId: String?, messageContent: MailMessageContent?) {
        val folderId = messageContent?.folderId ?: 0L
        scope.launch(dispatcher) { analytics.messageClickAction(action, messageId, folderId) }
    }

    /**
     * Passes header.time straight to buildDateInfo, bypassing resolveContentDates. A time of 0 is
     * therefore not replaced and lands in the "14>" bucket, with a span of its formatted day.
     */
    fun trackMessageInThreadAction(action: String, header: HeaderInfo) {
        scope.launch(dispatcher) {
            analytics.messageInThreadAction(
                header.mailMessageId,
                action,
                header.accountName,
                buildDateInfo(listOf(header.time)),
                header.folderId
            )
        }
    }

    /**
     * duration is forwarded unchanged. Date, relevance and folder id are derived as in
     * trackMessageAction, and a null account stays null.
     */
    fun trackMessageLeave(
        account: String?,
        messageId: String?,
        duration: Long,
        headerInfo: HeaderInfo?,
        messageContent: MailMessageContent?
    ) {
        val messageDate = resolveContentDates(headerInfo, messageContent?.millis)
        val isRelevant = messageContent?.isRelevant ?: false
        val folderId = messageContent?.folderId ?: 0L
        scope.launch(dispatcher) {
            analytics.messageLeave(
                account,
                messageId,
                duration,
                buildDateInfo(messageDate),
                isRelevant,
                folderId
            )
        }
    }

    /**
     * Relevance is forwarded as nullable, so a null mailItem sends null rather than false. No
     * folder id is derived here; folderIdForAnalytics is passed through as a string.
     */
    fun trackMessageListQuickAction(
        action: String,
        isThreadsEnabled: Boolean,
        folderIdForAnalytics: String?,
        isMetaThreadFolder: String?,
        mailItem: MailItem<*>?
    ) {
        scope.launch(dispatcher) {
            // Wrapping a possibly null item in a list lets collectSelectedDates drop it. A null
            // mailItem then yields an empty list and a default MailListDateInfo.
            val dates = collectSelectedDates(listOf(mailItem))
            analytics.messageListQuickAction(
                action,
                isThreadsEnabled,
                folderIdForAnalytics,
                isMetaThreadFolder,
                buildDateInfo(dates),
                mailItem?.isRelevant
            )
        }
    }

    /**
     * Single-item quick action. A null mailItem gives empty date info, relevance false and folder
     * id 0.
     */
    fun trackQuickActionArchive(
        isThreadsEnabled: Boolean,
        metaThreadFolder: String,
        mailItem: MailItem<*>?
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(listOf(mailItem))
            val isRelevant = mailItem?.isRelevant ?: false
            val folderId = mailItem?.folderId ?: 0L
            analytics.quickActionArchive(
                isThreadsEnabled,
                metaThreadFolder,
                buildDateInfo(dates),
                isRelevant,
                folderId
            )
        }
    }

    /**
     * Same derivation as trackQuickActionArchive, reported as a thread deletion.
     */
    fun trackQuickActionDeleteThread(
        isThreadsEnabled: Boolean,
        metaThreadFolder: String,
        mailItem: MailItem<*>?
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(listOf(mailItem))
            val isRelevant = mailItem?.isRelevant ?: false
            val folderId = mailItem?.folderId ?: 0L
            analytics.quickActionDeleteThread(
                isThreadsEnabled,
                metaThreadFolder,
                buildDateInfo(dates),
                isRelevant,
                folderId
            )
        }
    }

    /**
     * Same derivation as trackQuickActionArchive, reported as a no-spam mark.
     */
    fun trackQuickActionMarkNoSpamThread(
        isThreadsEnabled: Boolean,
        metaThreadFolder: String,
        mailItem: MailItem<*>?
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(listOf(mailItem))
            val isRelevant = mailItem?.isRelevant ?: false
            val folderId = mailItem?.folderId ?: 0L
            analytics.quickActionMarkNoSpamThread(
                isThreadsEnabled,
                metaThreadFolder,
                buildDateInfo(dates),
                isRelevant,
                folderId
            )
        }
    }

    /**
     * Same derivation as trackQuickActionArchive, reported as a spam mark.
     */
    fun trackQuickActionMarkSpamThread(
        isThreadsEnabled: Boolean,
        metaThreadFolder: String,
        mailItem: MailItem<*>?
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(listOf(mailItem))
            val isRelevant = mailItem?.isRelevant ?: false
            val folderId = mailItem?.folderId ?: 0L
            analytics.quickActionMarkSpamThread(
                isThreadsEnabled,
                metaThreadFolder,
                buildDateInfo(dates),
                isRelevant,
                folderId
            )
        }
    }

    /**
     * nameForLogger is forwarded unchanged. The comparison with true gives false for a null
     * mailItem, just like the elvis form used in the other quick actions.
     */
    fun trackQuickActionMarkThread(
        isThreadsEnabled: Boolean,
        isMetaThreadFolder: String,
        nameForLogger: String,
        mailItem: MailItem<*>?
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(listOf(mailItem))
            analytics.quickActionMarkThread(
                isThreadsEnabled,
                isMetaThreadFolder,
                nameForLogger,
                buildDateInfo(dates),
                mailItem?.isRelevant == true,
                mailItem?.folderId ?: 0L
            )
        }
    }

    /**
     * Same derivation as trackQuickActionArchive, reported as a thread move.
     */
    fun trackQuickActionMoveThread(
        isThreadsEnabled: Boolean,
        metaThreadFolder: String,
        mailItem: MailItem<*>?
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(listOf(mailItem))
            val isRelevant = mailItem?.isRelevant ?: false
            val folderId = mailItem?.folderId ?: 0L
            analytics.quickActionMoveThread(
                isThreadsEnabled,
                metaThreadFolder,
                buildDateInfo(dates),
                isRelevant,
                folderId
            )
        }
    }

    /**
     * Adds type, which is forwarded between metaThreadFolder and the date info.
     */
    fun trackQuickActionMoveToBinThread(
        isThreadsEnabled: Boolean,
        metaThreadFolder: String,
        type: String,
        mailItem: MailItem<*>?
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(listOf(mailItem))
            val isRelevant = mailItem?.isRelevant ?: false
            val folderId = mailItem?.folderId ?: 0L
            analytics.quickActionMoveToBinThread(
                isThreadsEnabled,
                metaThreadFolder,
                type,
                buildDateInfo(dates),
                isRelevant,
                folderId
            )
        }
    }

    /**
     * Relevance defaults to false here, unlike trackMessageListQuickAction, which forwards null.
     * No folder id is sent.
     */
    fun trackMessageListQuickActionMoveToBin(
        isThreadsEnabled: Boolean,
        folderIdForAnalytics: String?,
        isMetaThreadFolder: String?,
        type: String,
        mailItem: MailItem<*>?
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(listOf(mailItem))
            val isRelevant = mailItem?.isRelevant ?: false
            analytics.messageListQuickActionMoveToBin(
                isThreadsEnabled,
                folderIdForAnalytics,
                isMetaThreadFolder,
                type,
                buildDateInfo(dates),
                isRelevant
            )
        }
    }

    /**
     * The date, relevance and folder id are resolved before the launch, as in trackMessageAction.
     * currentMailIdOrEmpty and currentAccount are forwarded as given.
     */
    fun trackMessagePageChange(
        pageChangeMethod: String,
        currentMailIdOrEmpty: String,
        currentAccount: String,
        headerInfo: HeaderInfo?,
        messageContent: MailMessageContent?
    ) {
        val dates = resolveContentDates(headerInfo, messageContent?.millis)
        val isRelevant = messageContent?.isRelevant ?: false
        val folderId = messageContent?.folderId ?: 0L
        scope.launch(dispatcher) {
            analytics.messagePageChange(
                pageChangeMethod,
                currentMailIdOrEmpty,
                currentAccount,
                buildDateInfo(dates),
                isRelevant,
                folderId
            )
        }
    }

    /**
     * Message-list counterpart of trackCommonListMoveSelected; both evaluate strings are forwarded
     * unchanged.
     */
    fun trackMoveSelectedItems(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        evaluateFolderType: String,
        selectedItems: List<MailListItem<*>>,
        folderId: Long
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(selectedItems)
            val (relevantCount, unreadCount) = countRelevantUnread(selectedItems)
            analytics.moveSelectedItemsMessageList(
                selectedItemsCount,
                metaThreadFolder,
                evaluate,
                evaluateFolderType,
                buildDateInfo(dates),
                relevantCount,
                unreadCount,
                folderId
            )
        }
    }

    /**
     * Message-list counterpart of trackCommonListMoveToBinSelected.
     */
    fun trackMoveToBinSelectedItems(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        type: String,
        selectedItems: List<MailListItem<*>>,
        folderId: Long
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(selectedItems)
            val (relevantCount, unreadCount) = countRelevantUnread(selectedItems)
            analytics.moveToBinSelectedItemsMessageList(
                selectedItemsCount,
                metaThreadFolder,
                evaluate,
                type,
                buildDateInfo(dates),
                relevantCount,
                unreadCount,
                folderId
            )
        }
    }

    /**
     * Common-list archive. The derived arguments match trackArchiveSelectedMails, but the event
     * goes to onCommonListArchiveSelectedItems.
     */
    fun trackCommonListArchiveSelected(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluatedSelectedItemsCount: String,
        selectedItems: List<MailListItem<*>>,
        folderId: Long
    ) {
        scope.launch(dispatcher) {
            val dates = collectSelectedDates(selectedItems)
            val (relevantCount, unreadCount) = countRelevantUnread(selectedItems)
            analytics.onCommonListArchiveSelectedItems(
                selectedItemsCount,
                metaThreadFolder,
                evaluatedSelectedItemsCount,
                buildDateInfo(dates),
                relevantCount,
                unreadCount,
                folderId
            )
        }
    }
}
