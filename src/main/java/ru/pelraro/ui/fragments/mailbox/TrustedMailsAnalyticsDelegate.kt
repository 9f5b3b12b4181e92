/*
 * Reports user actions on official and trusted mails to analytics, choosing an official or a
 * trusted event for each message. Message-screen actions enter through trackMessageAction and list
 * actions through trackItemsAction. Both routes feed dispatchAnalytics, which maps the action type
 * to one track method, while folder moves go through onMessagesMoved. The analytics instance is
 * fetched once at construction and shared by every call.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.ui.fragments.mailbox.TrustedAnalyticsType.Archive
import ru.pelraro.ui.fragments.mailbox.TrustedAnalyticsType.Delete
import ru.pelraro.ui.fragments.mailbox.TrustedAnalyticsType.MarkAsRead
import ru.pelraro.ui.fragments.mailbox.TrustedAnalyticsType.MarkAsUnread
import ru.pelraro.ui.fragments.mailbox.TrustedAnalyticsType.MarkPinned
import ru.pelraro.ui.fragments.mailbox.TrustedAnalyticsType.MarkUnpinned
import ru.pelraro.ui.fragments.mailbox.TrustedAnalyticsType.Spam

class TrustedMailsAnalyticsDelegate(private val context: Context) {
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)

    private fun dispatchAnalytics(
        type: TrustedAnalyticsType,
        isOfficialMail: Boolean,
        mailMessageId: String,
        isReadMailScreen: Boolean,
    ) {
        // MoveTo reaches the empty else branch and sends nothing here; folder moves are reported
        // through onMessagesMoved instead.
        when (type) {
            is MarkAsRead -> trackMarkRead(isOfficialMail, mailMessageId, isReadMailScreen)
            is MarkAsUnread -> trackMarkUnread(isOfficialMail, mailMessageId, isReadMailScreen)
            is MarkPinned -> trackMarkPinned(isOfficialMail, mailMessageId, isReadMailScreen)
            is MarkUnpinned -> trackMarkUnpinned(isOfficialMail, mailMessageId, isReadMailScreen)
            is Spam -> trackSpam(isOfficialMail, mailMessageId, isReadMailScreen)
            is Archive -> trackArchive(isOfficialMail, mailMessageId, isReadMailScreen)
            is Delete -> trackDelete(isOfficialMail, mailMessageId, isReadMailScreen)
            else -> {}
        }
    }

    private fun sendPinnedStateEvent(
        isOfficialMail: Boolean,
        isReadMailScreen: Boolean,
        messageId: String,
        isPinned: Boolean,
    ) {
        // Official mail goes to the official event and anything else to the trusted one; every
        // send and track method in this class uses the same split.
        if (isOfficialMail) {
            analytics.onOfficialMailClickMarkPinned(isReadMailScreen, messageId, isPinned)
        } else {
            analytics.onTrustedMailClickMarkPinned(isReadMailScreen, messageId, isPinned)
        }
    }

    private fun sendReadStateEvent(isOfficialMail: Boolean, isReadMailScreen: Boolean, messageId: String, isUnread: Boolean) {
        if (isOfficialMail) {
            analytics.onOfficialMailClickMarkRead(isReadMailScreen, messageId, isUnread)
        } else {
            analytics.onTrustedMailClickMarkRead(isReadMailScreen, messageId, isUnread)
        }
    }

    private fun sendMoveToFolder(isOfficialMail: Boolean, mailMessageId: String, folderId: Long) {
        if (isOfficialMail) {
            // The first argument is false in both branches, whereas the other events pass
            // isReadMailScreen in that position.
            analytics.onOfficialMailMoveToFolder(false, mailMessageId, folderId)
        } else {analytics.onTrustedMailMoveToFolder(false, mailMessageId, folderId)
        }
    }

    fun trackMessageAction(
        type: TrustedAnalyticsType,
        message: MailMessageContent,
    ) {
        // BIMI messages count as trusted but not official. For example, a message with
        // isBimiMessage true and both official flags false is reported through the trusted events.
        // A message matching none of the four flags sends nothing, and unlike trackItemsAction, no
        // configuration check is made here.
        if (message.isOfficial || message.isOfficialNewsletter || message.isBimiMessage || message.isBimiImportantMessage) {
            val isOfficialMail = message.isOfficial || message.isOfficialNewsletter
            val id = message.id
            dispatchAnalytics(type, isOfficialMail, id, true)
        }
    }

    fun trackItemsAction(type: TrustedAnalyticsType, items: List<MailListItem<*>>) {
        // Nothing is sent when trusted mail is disabled in configuration or the list is empty.
        // Otherwise, only MailMessage items flagged official or trusted are reported, each with
        // false for the read mail screen.
        if (ConfigurationRepository.from(context).configuration.trustedMailConfig.isEnabled && items.isNotEmpty()) {
            items.forEach {
                if (it is MailMessage && (it.isOfficialMail || it.isTrustedMail)) {
                    val isOfficialMail = it.isOfficialMail
                    val messageId = it.mailMessageId
                    dispatchAnalytics(type, isOfficialMail, messageId, false)
                }
            }
        }
    }

    fun onMessagesMoved(mailItems: List<MailListItem<*>>?, movedIds: List<Any>, folderId: Long) {
        // A null or empty list sends nothing. Each item is reported only if its id is in movedIds
        // and it is an official or trusted MailMessage. For example, items with ids 1, 2 and 3 and
        // movedIds [2] report only item 2. The lookup uses equals, so the moved ids must have the
        // same type as the item ids.
        if (mailItems != null && mailItems.isNotEmpty()) {
            val set = movedIds.toSet()
            mailItems.forEach {
                if (set.contains(it.id)) {
                    if (it is MailMessage && (it.isOfficialMail || it.isTrustedMail)) {
                        sendMoveToFolder(it.isOfficialMail, it.mailMessageId, folderId)
                    }
                }
            }
        }
    }

    fun trackArchive(isOfficialMail: Boolean, messageId: String, isReadMailScreen: Boolean) {
        if (isOfficialMail) {
            analytics.onOfficialMailClickArchive(isReadMailScreen, messageId)
        } else {
            analytics.onTrustedMailClickArchive(isReadMailScreen, messageId)
        }
    }

    fun trackDelete(isOfficialMail: Boolean, messageId: String, isReadMailScreen: Boolean) {
        if (isOfficialMail) {
            analytics.onOfficialMailClickDelete(isReadMailScreen, messageId)
        } else {
            analytics.onTrustedMailClickDelete(isReadMailScreen, messageId)
        }
    }

    /**
     * Pinning and unpinning share one event with a pinned flag, which is true here and false in
     * trackMarkUnpinned.
     */
    fun trackMarkPinned(isOfficialMail: Boolean, messageId: String, isReadMailScreen: Boolean){
        sendPinnedStateEvent(isOfficialMail, isReadMailScreen, messageId, true)
    }

    /**
     * Read and unread share one event whose flag means unread, so marking as read passes false and
     * trackMarkUnread passes true.
     */
    fun trackMarkRead(isOfficialMail: Boolean, messageId: String, isReadMailScreen: Boolean) {
        sendReadStateEvent(isOfficialMail, isReadMailScreen, messageId, false)
    }

    fun trackMarkUnread(isOfficialMail: Boolean, messageId: String, isReadMailScreen: Boolean) {
        sendReadStateEvent(isOfficialMail, isReadMailScreen, messageId, true)
    }

    fun trackMarkUnpinned(isOfficialMail: Boolean, messageId: String, isReadMailScreen: Boolean) {
        sendPinnedStateEvent(isOfficialMail, isReadMailScreen, messageId, false)
    }

    fun trackSpam(isOfficialMail: Boolean, messageId: String, isReadMailScreen: Boolean) {
        if (isOfficialMail) {
            analytics.onOfficialMailClickSpam(isReadMailScreen, messageId)
        } else {
            analytics.onTrustedMailClickSpam(isReadMailScreen, messageId)
        }
    }
}
