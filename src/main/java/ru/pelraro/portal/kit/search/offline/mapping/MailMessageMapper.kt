/*
 * Converts a search hit into a MailMessage entity by copying each field through its setter.
 * Priority, category, payment meta and correspondents are converted through shared helpers.
 * mapLetterToMessage is the public entry point, and the internal extension does the work.
 */
package ru.pelraro.portal.kit.search.offline.mapping

import java.util.Date
import ru.pelraro.data.cmd.server.parser.Commons
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPriority
import ru.pelraro.search.metasearch.data.model.SearchResult

/**
 * Builds a MailMessage for the given account from a search hit, for lists outside the search
 * screen.
 */
fun mapLetterToMessage(letter: SearchResult.MailLetter, account: String): MailMessage = letter.toMailMessage(account)

internal fun SearchResult.MailLetter.toMailMessage(account: String) = MailMessage().also {
    it.setAccountName(account)
    it.setId(id)
    it.setFolderId(folderId.toLong())
    it.setSubject(subject)
    // date is wrapped as epoch milliseconds in Date, while the send and snooze dates pass through
    // as raw longs.
    it.setDate(Date(date))
    it.setSendDate(sendDate)
    it.setSnoozeDate(snoozeDate)
    it.setSnippet(snippet)
    // priority holds the integer produced by getPriorityField, and the parser turns it back into
    // MailPriority.
    it.setPriority(MailPriority.Parser().parsePriority(priority))
    it.setMailThreadId(threadId)
    it.setAttachmentsCount(attachmentCount)
    it.setTransactionCategory(MailItemTransactionCategory.from(category, false))
    it.setUnread(isUnread)
    it.setFlagged(isFlagged)
    it.setReplied(isReplied)
    it.setForwarded(isForwarded)
    it.setHasAttaches(hasAttachments)
    it.setNewsletter(isNewsletter)
    it.setBimiMessage(isBimiMessage)
    it.setBimiImportantMessage(isBimiImportantMessage)
    it.setOfficial(isOfficial)
    it.setOfficialNewsletter(isOfficialNewsletter)
    it.setPinned(isPinned)
    it.setMailPaymentsMeta(Commons.filterPaymentsMetaToString(mailPaymentsMeta))
    it.setFrom(formatCorrespondents(rfcFrom))
    it.setTo(formatCorrespondents(rfcTo))
}

/**
 * An empty list yields null instead of a formatted empty string, so a hit with no recipients
 * leaves from or to null.
 */
private fun formatCorrespondents(list: List<SearchResult.MailLetter.Correspondent>) = if (list.isEmpty()) {
    null
} else {
    Commons.formatAddresses(list.map { it.name to it.address })
}
