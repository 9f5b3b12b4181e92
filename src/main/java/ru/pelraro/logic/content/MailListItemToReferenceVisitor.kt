/*
 * Maps each kind of mail list item to a MailEntityReference through a single
 * MailEntityReferenceMapper. A whole thread is first resolved to its representation in the
 * constructor's folder. The pinned-mails virtual thread is the only kind that maps to null, so
 * callers must handle a missing reference.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.PinnedMailsVirtualThread
import ru.pelraro.logic.cmd.MailEntityReferenceMapper

class MailListItemToReferenceVisitor(
        private val folderId: Long
) : MailListItemVisitor<MailEntityReference?> {

    private val referenceMapper = MailEntityReferenceMapper()

    override fun visitMailMessage(mailMessage: MailMessage): MailEntityReference {
        return referenceMapper.fromMessage(mailMessage)
    }

    override fun visitMailThread(mailThread: MailThread): MailEntityReference {
        val representation = mailThread.getRepresentationByFolder(folderId)
        // The !! throws NullPointerException if the thread has no representation in folderId.
        return referenceMapper.fromThreadRepresentation(representation!!)
    }

    override fun visitMetaThread(metaThread: MetaThread): MailEntityReference {
        return referenceMapper.fromMetaThread(metaThread)
    }

    override fun visitPinnedMailsThread(virtualThread: PinnedMailsVirtualThread): MailEntityReference? {
        return null
    }

    override fun visitThreadRepresentation(representation: MailThreadRepresentation): MailEntityReference {
        return referenceMapper.fromThreadRepresentation(representation)
    }
}
