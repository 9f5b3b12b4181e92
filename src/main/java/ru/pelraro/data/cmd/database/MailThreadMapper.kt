/*
 * Copies the fields of an incoming thread onto a stored thread with two exceptions. A lastModified
 * of 1 is ignored, and an UNDEFINED smart-reply property leaves the stored value alone. Metadata
 * merging is handed to the injected merger before statementStatusesMeta is copied over.
 */
package ru.pelraro.data.cmd.database

import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.Property

internal class MailThreadMapper(
    private val transactionMetaDataMerger: MergeThreadsDelegate.TransactionMetaDataMerger
) {

    private fun applyLastModified(element: MailThread, old: MailThread) {
        // Copies lastModified unless the incoming value is 1
        if (element.lastModified != 1L) {
            old.lastModified = element.lastModified
        }
    }

    fun mergeInto(from: MailThread, to: MailThread) {
        applyLastModified(from, to)
        to.accountName = from.accountName
        to.id = from.id
        to.priority = from.priority
        to.messagesCount = from.messagesCount
        to.snoozeDate = from.snoozeDate
        to.deliveryDate = from.deliveryDate
        // UNDEFINED means the incoming thread gives no value, so the stored smart-reply state is
        // kept.
        if (from.smartReplyProperty != Property.UNDEFINED) {
            to.setHasSmartReply(from.smartReplyProperty)
        }
        transactionMetaDataMerger.mergeMetaData(from, to)
        to.statementStatusesMeta = from.statementStatusesMeta
    }
}
