/*
 * Answers whether a mail list item is a single message: only visitMailMessage returns true, while
 * threads, meta threads, representations and the pinned virtual thread return false.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.PinnedMailsVirtualThread

class MailMessageItemVisitor : MailListItemVisitor<Boolean> {

    /**
     * The parameters are nullable and unused, so a null item still gets an answer chosen by which
     * visit method is called.
     */
    override fun visitMailMessage(mailMessage: MailMessage?): Boolean = true

    override fun visitMailThread(mailThread: MailThread?): Boolean = false

    override fun visitMetaThread(metaThread: MetaThread?): Boolean = false

    override fun visitPinnedMailsThread(virtualThread: PinnedMailsVirtualThread?): Boolean = false

    override fun visitThreadRepresentation(representation: MailThreadRepresentation?): Boolean = false
}
