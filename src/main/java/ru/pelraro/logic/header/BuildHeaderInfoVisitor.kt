/*
 * Supplies header info for list items through visitor dispatch: single messages and thread
 * representations are handed to HeaderInfoBuilder, while every other item kind yields null, so
 * callers must treat null as meaning no header.
 */
package ru.pelraro.logic.header

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.PinnedMailsVirtualThread
import ru.pelraro.logic.content.MailListItemVisitor

/**
 * Usage:
 *   - Build header content of given instance
 */
class BuildHeaderInfoVisitor : MailListItemVisitor<HeaderInfo> {
    override fun visitMailMessage(mailMessage: MailMessage): HeaderInfo? {
        return HeaderInfoBuilder.createFromMessage(mailMessage)
    }

    /**
     * Meta threads, plain mail threads and pinned-mail virtual threads all end up here and produce
     * no header.
     */
    override fun visitMetaThread(metaThread: MetaThread): HeaderInfo? {
        return null
    }

    override fun visitThreadRepresentation(representation: MailThreadRepresentation): HeaderInfo? {
        return HeaderInfoBuilder.createFromRepresentation(representation)
    }

    override fun visitMailThread(mailThread: MailThread): HeaderInfo? {
        return null
    }

    override fun visitPinnedMailsThread(virtualThread: PinnedMailsVirtualThread): HeaderInfo? {
        return null
    }
}
