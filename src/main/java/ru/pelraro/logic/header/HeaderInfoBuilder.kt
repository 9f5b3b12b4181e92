/*
 * Builds HeaderInfo values from a list message, a thread representation or loaded message content,
 * and makes copies of an existing header that differ only in their IntentCreator, which decides
 * the screen that opening the header starts. Message headers get a FolderIntentCreator, thread
 * representations a ThreadRepresentationIntentCreator, and copies made for a thread or a search
 * get a ThreadIntentCreator or a SearchIntentCreator. mergeWithContent keeps the header's
 * identity, place and intent but takes subject, addresses and flags from the content. Every
 * builder here passes the same 26 arguments to the HeaderInfo constructor by position, so each
 * argument list must follow that constructor's order.
 */
package ru.pelraro.logic.header

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.header.intent.FolderIntentCreator
import ru.pelraro.logic.header.intent.IntentCreator
import ru.pelraro.logic.header.intent.SearchIntentCreator
import ru.pelraro.logic.header.intent.ThreadIntentCreator
import ru.pelraro.logic.header.intent.ThreadRepresentationIntentCreator

/**
 * Builds the header of a mail item: what the list knows of a message or a thread, and where
 * opening it leads.
 */
object HeaderInfoBuilder {

    /**
     * List messages open among the messages of their folder; the header's cc stays null because
     * create does not read one from the message.
     */
    @JvmStatic
    fun createFromMessage(message: MailMessage): HeaderInfo = create(
        message, FolderIntentCreator()
    )

    /**
     * A null date becomes UNDEFINED_TIME, and the account name comes through the thread, so it is
     * null when the thread is. Unlike message-based headers, the comparable-with-message flag is
     * false. The two flags after it follow messagesCount: 3 gives no tablet mail pane and multiple
     * messages, while 1 or 0 gives the tablet pane and a single message.
     */
    @JvmStatic
    fun createFromRepresentation(representation: MailThreadRepresentation): HeaderInfo = HeaderInfo(
        representation.mailMessageId,
        representation.subject,
        representation.from,
        representation.to,
        representation.cc,
        representation.transactionCategory,
        representation.date?.time ?: HeaderInfo.UNDEFINED_TIME,
        representation.hasAttach(),
        representation.isFlagged,
        representation.isPinned,
        representation.isUnread,
        representation.folderId,
        representation.mailThread?.accountName,
        representation.mailThreadId,
        representation.sendDate,
        representation.isNewsletter,
        false,
        // a thread of several letters opens as its list (ThreadMessagesActivity), not in the mail pane
        representation.messagesCount <= 1,
        representation.messagesCount > 1,
        ThreadRepresentationIntentCreator(representation),
        representation.snoozeDate,
        representation.mailPaymentsMeta,
        representation.goToActionMeta,
        representation.eventICSMeta,
        representation.eventMLMeta,
        representation.wholeColoredLabels ?: emptyList()
    )

    /**
     * Builds exactly what createFromRepresentation builds.
     */
    @JvmStatic
    fun createFromThreadRepresentation(representation: MailThreadRepresentation): HeaderInfo =
        createFromRepresentation(representation)

    /**
     * A null representation gives a null header instead of a build.
     */
    @JvmStatic
    fun createFromThread(representation: MailThreadRepresentation?): HeaderInfo? =
        representation?.let { createFromRepresentation(it) }

    /** The header of a message opened from inside the thread [threadId]. */
    @JvmStatic
    fun createForThread(headerInfo: HeaderInfo, threadId: String?): HeaderInfo =
        copy(headerInfo, ThreadIntentCreator(threadId ?: headerInfo.threadId))

    /** The header of a message opened from the results of [search]. */
    @JvmStatic
    fun createForSearch(headerInfo: HeaderInfo, search: MailboxSearch, isRealSearch: Boolean): HeaderInfo =
        copy(headerInfo, SearchIntentCreator(search, isRealSearch))

    /** A header of the same message that opens it among the messages of its thread. */
    @JvmStatic
    fun from(headerInfo: HeaderInfo): HeaderInfo = createForThread(headerInfo, headerInfo.threadId)

    /** The header of a message known only by its loaded content, e.g. one opened from a link. */
    @JvmStatic
    fun createHeaderInfo(content: MailMessageContent, threadId: String?): HeaderInfo = HeaderInfo(
        content.id,
        content.subject,
        content.from,
        content.to,
        content.cc,
        content.transactionCategory,
        content.millis,
        content.attachCount > 0,
        content.isFlagged,
        content.isPinned,
        content.isUnread,
        content.folderId,
        content.account,
        threadId,
        content.sendDate,
        content.isNewsletter,
        true,
        true,
        false,
        if (threadId != null) ThreadIntentCreator(threadId) else FolderIntentCreator(),
        HeaderInfo.UNDEFINED_TIME,
        "[]",
        null,
        null,
        null,
        emptyList()
    )

    /** The header with the addresses and flags of the loaded content of its message. */
    @JvmStatic
    fun mergeWithContent(content: MailMessageContent, headerInfo: HeaderInfo): HeaderInfo = HeaderInfo(
        headerInfo.mailMessageId,
        content.subject ?: headerInfo.subject,
        content.from ?: headerInfo.from,
        content.to ?: headerInfo.to,
        content.cc ?: headerInfo.cc,
        headerInfo.mailCategory,
        headerInfo.time,
        headerInfo.hasAttachments(),
        content.isFlagged,
        content.isPinned,
        content.isUnread,
        headerInfo.folderId,
        headerInfo.accountName,
        headerInfo.threadId,
        headerInfo.sendDate,
        headerInfo.isNewsletter,
        headerInfo.isComparableWithMailMessage,
        headerInfo.supportMailViewTabletLandscape(),
        headerInfo.hasMultipleMessages(),
        headerInfo.intentCreator,
        headerInfo.reminderTime,
        headerInfo.mailPaymentsMeta,
        headerInfo.goToActionMeta,
        headerInfo.eventICSMeta,
        headerInfo.eventMLMeta,
        headerInfo.coloredLabels
    )

    /**
     * Shared body of the message headers: the reminder time is the message's snooze date, missing
     * colored labels become an empty list, and the header is marked comparable with a mail
     * message, shown in the tablet pane and not multiple.
     */
    private fun create(message: MailMessage, intentCreator: IntentCreator): HeaderInfo = HeaderInfo(
        message.id,
        message.subject,
        message.from,
        message.to,
        null,
        message.transactionCategory,
        message.date?.time ?: HeaderInfo.UNDEFINED_TIME,
        message.hasAttach(),
        message.isFlagged,
        message.isPinned,
        message.isUnread,
        message.folderId,
        message.accountName,
        message.mailThreadId,
        message.sendDate,
        message.isNewsletter,
        true,
        true,
        false,
        intentCreator,
        message.snoozeDate,
        message.mailPaymentsMeta,
        message.goToActionMeta,
        message.eventICSMeta,
        message.eventMLMeta,
        message.wholeColoredLabels ?: emptyList()
    )

    /**
     * Rebuilds the header field by field with only the intent creator replaced; the unread flag is
     * read as isNew and passed back in the unread position. Since the constructor is positional,
     * reordering HeaderInfo's parameters would silently swap same-typed values here and in the
     * other builders.
     */
    private fun copy(headerInfo: HeaderInfo, intentCreator: IntentCreator): HeaderInfo = HeaderInfo(
        headerInfo.mailMessageId,
        headerInfo.subject,
        headerInfo.from,
        headerInfo.to,
        headerInfo.cc,
        headerInfo.mailCategory,
        headerInfo.time,
        headerInfo.hasAttachments(),
        headerInfo.isFlagged,
        headerInfo.isPinned,
        headerInfo.isNew,
        headerInfo.folderId,
        headerInfo.accountName,
        headerInfo.threadId,
        headerInfo.sendDate,
        headerInfo.isNewsletter,
        headerInfo.isComparableWithMailMessage,
        headerInfo.supportMailViewTabletLandscape(),
        headerInfo.hasMultipleMessages(),
        intentCreator,
        headerInfo.reminderTime,
        headerInfo.mailPaymentsMeta,
        headerInfo.goToActionMeta,
        headerInfo.eventICSMeta,
        headerInfo.eventMLMeta,
        headerInfo.coloredLabels
    )
}
