/*
 * Finds the list item for a message reference. It returns the item only when it is a MailMessage
 * whose mailMessageId equals the reference's entityId, and null for every other item kind, so
 * messages held inside threads or meta threads are never found through it.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.PinnedMailsVirtualThread

internal class GetMailMessageItemVisitor(private val reference: MailEntityReference) : MailListItemVisitor<MailMessage> {

    override fun visitMailMessage(mailMessage: MailMessage): MailMessage? {
        return mailMessage.takeIf { it.mailMessageId == reference.entityId }
    }

    override fun visitMetaThread(metaThread: MetaThread): MailMessage? {
        return null
    }

    override fun visitPinnedMailsThread(virtualThread: PinnedMailsVirtualThread): MailMessage? {
        return null
    }

    override fun visitThreadRepresentation(representation: MailThreadRepresentation): MailMessage? {
        return null
    }

    override fun visitMailThread(mailThread: MailThread): MailMessage? {
        return null
    }

}
