/*
 * Finds the list item for a thread reference. It returns a MailThread whose id equals the
 * reference's entityId, and null for messages, meta threads, pinned virtual threads and standalone
 * representations, so it never looks inside any of them.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.PinnedMailsVirtualThread

internal class GetMailThreadVisitor(private val reference: MailEntityReference) : MailListItemVisitor<MailThread> {
    override fun visitMailMessage(mailMessage: MailMessage): MailThread? {
        return null
    }

    override fun visitMetaThread(metaThread: MetaThread): MailThread? {
        return null
    }

    override fun visitPinnedMailsThread(virtualThread: PinnedMailsVirtualThread): MailThread? {
        return null
    }

    override fun visitThreadRepresentation(representation: MailThreadRepresentation): MailThread? {
        return null
    }

    override fun visitMailThread(mailThread: MailThread): MailThread? {
        return mailThread.takeIf { it.id == reference.entityId }
    }
}
