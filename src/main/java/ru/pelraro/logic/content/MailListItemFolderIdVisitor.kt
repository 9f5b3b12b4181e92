/*
 * Resolves the folder id of a mail list item by reading it from the item itself. The exceptions
 * are a whole MailThread, which yields null, and pinned mails, which map to the virtual
 * pinned-mails folder id.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.PinnedMailsVirtualThread

class MailListItemFolderIdVisitor : MailListItemVisitor<Long?> {

    override fun visitMailMessage(mailMessage: MailMessage): Long = mailMessage.folderId

    override fun visitMailThread(mailThread: MailThread): Long? = null

    override fun visitMetaThread(metaThread: MetaThread): Long? = metaThread.folderId

    override fun visitPinnedMailsThread(virtualThread: PinnedMailsVirtualThread): Long? = VirtualFoldersContainer.getPinnedMailsId()

    override fun visitThreadRepresentation(representation: MailThreadRepresentation): Long? = representation.folderId
}
