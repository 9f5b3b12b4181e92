/*
 * Produces the sort token for each kind of mail list item by delegating to a single
 * MailEntityReferenceMapper.SortToken instance. A whole thread is first narrowed to its
 * representation in the folder given to the constructor, so threads and representations share one
 * token scheme.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.PinnedMailsVirtualThread
import ru.pelraro.logic.cmd.MailEntityReferenceMapper

class MailListItemSortTokenVisitor(private val folderId: Long) : MailListItemVisitor<String> {

    private val sortToken = MailEntityReferenceMapper.SortToken()

    override fun visitMailMessage(mailMessage: MailMessage): String {
        return sortToken.messageSortToken(mailMessage)
    }

    override fun visitMailThread(mailThread: MailThread): String {
        val representation = mailThread.getRepresentationByFolder(folderId)
        // The !! throws NullPointerException when the thread has no representation for folderId,
        // so callers must only visit threads present in that folder.
        return sortToken.threadSortToken(representation!!)
    }

    override fun visitMetaThread(metaThread: MetaThread): String {
        return sortToken.metaThreadSortToken(metaThread)
    }

    override fun visitPinnedMailsThread(virtualThread: PinnedMailsVirtualThread): String {
        return sortToken.maxSortToken()
    }

    override fun visitThreadRepresentation(representation: MailThreadRepresentation): String {
        return sortToken.threadSortToken(representation)
    }
}
