/*
 * Builds the date info for each kind of mail list item. It reduces the item to epoch milliseconds,
 * then formats that as a calendar day plus whole days elapsed. Every kind except the pinned-mails
 * virtual thread goes through formatDateInfo.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.PinnedMailsVirtualThread
import ru.pelraro.logic.folders.interactor.MailListDateInfo

class MailListItemDateInfoVisitor : MailListItemVisitor<MailListDateInfo> {

    /**
     * Uses the shared file-level dateFormat, so the day is rendered as yyyy-MM-dd in the JVM
     * default time zone.
     */
    private fun formatDateInfo(time: Long): MailListDateInfo {
        val date = dateFormat.format(time)
        val elapsed = formatElapsed(time)
        return MailListDateInfo(date, elapsed, "1")
    }

    override fun visitMailMessage(mailMessage: MailMessage): MailListDateInfo {
        return formatDateInfo(mailMessage.date.time)
    }

    override fun visitMailThread(mailThread: MailThread): MailListDateInfo {
        return formatDateInfo(mailThread.deliveryDate)
    }

    override fun visitMetaThread(metaThread: MetaThread): MailListDateInfo {
        // The meta thread date is scaled by 1000 to reach the milliseconds the other branches
        // pass, so 5 becomes 5000.
        return formatDateInfo(metaThread.date * 1000)
    }

    override fun visitThreadRepresentation(representation: MailThreadRepresentation): MailListDateInfo {
        return formatDateInfo(representation.date.time)
    }

    /**
     * Returns MailListDateInfo built from its default values and skips formatting entirely.
     */
    override fun visitPinnedMailsThread(virtualThread: PinnedMailsVirtualThread): MailListDateInfo = MailListDateInfo()
}
