/*
 * Decides, per mail list item type, whether an item's header may be acted on. Messages and thread
 * representations run the action builder's checks against their folder. Meta threads, pinned-mail
 * virtual threads and mail threads always pass.
 */
package ru.pelraro.ui.fragments.adapter

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.PinnedMailsVirtualThread
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItemVisitor

class CheckHeaderAccessVisitor(private val actionBuilder: ActionBuilder<*>) : MailListItemVisitor<Boolean> {

    override fun visitMailMessage(mailMessage: MailMessage): Boolean {
        return hasAccess(mailMessage)
    }

    override fun visitMetaThread(metaThread: MetaThread): Boolean {
        return true
    }

    override fun visitPinnedMailsThread(virtualThread: PinnedMailsVirtualThread): Boolean {
        return true
    }

    override fun visitThreadRepresentation(representation: MailThreadRepresentation): Boolean {
        return hasAccess(representation)
    }

    override fun visitMailThread(mailThread: MailThread): Boolean {
        return true
    }

    /**
     * Denial is signalled only by AccessibilityException, which maps to false; any other exception
     * propagates to the caller. The authorized-access check is turned off, so only the
     * pending-access check for the item's folder can deny.
     */
    private fun hasAccess(mailItem: MailItem<*>): Boolean = try {
        actionBuilder.withPendingAccessCheck(mailItem.folderId)
            .withoutAuthorizedAccessCheck()
            .performChecks()
        true
    } catch (e: AccessibilityException) {
        false
    }
}
