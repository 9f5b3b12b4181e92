/*
 * Builds the ordered list of quick actions shown when a message is swiped left, choosing each one
 * from the message's folder, send state, flag and read state. Every action except the read/unread
 * toggle goes through createActionHolder, which checks the folder grant and substitutes a disabled
 * no-permission action when the grant is missing. A null message yields an empty list.
 */
package ru.pelraro.ui.quickactions

import android.view.View
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.FolderMatcher
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter

class QuickActionsSwipeToLeftUseCase(
    private val dataManager: CommonDataManager,
    private val quickActionInfoProvider: QuickActionInfoProvider,
    private val itemActionsFactory: MailsActionsFactory
) {
    /**
     * Folders with these two ids, and the outbox, never get the spam or unspam action below.
     */
    private fun isProtectedFolder(folderId: Long): Boolean =
        folderId == 500000L || folderId == 500001L || ContextualMailBoxFolder.isOutbox(folderId)

    /**
     * Archive is offered only when the archive setting is enabled and dataManager.isMessageRead
     * returns true for the folder.
     */
    private fun canArchiveFolder(dataManager: CommonDataManager, folderId: Long): Boolean =
        BaseSettingsActivity.isArchiveActionEnabled(dataManager.applicationContext) &&
            dataManager.isMessageRead(folderId)

    // Without the grant the action is shown disabled
    private fun createActionHolder(
        message: MailItem<*>,
        actionInfo: QuickActionInfo,
        grant: GrantsEnum,
        action: View.OnClickListener
    ): QuickActionsAdapter.ActionHolder =
        if (FolderGrantsManager.isGrantAllowed(message.folderId, grant)) {
            QuickActionsAdapter.ActionHolder(actionInfo, action)
        } else {
            QuickActionsAdapter.ActionHolder(actionInfo, false, itemActionsFactory.createNoPermissionAction(message.id.toString()))
        }

    fun buildActions(message: MailItem<*>?): List<QuickActionsAdapter.ActionHolder> = ArrayList<QuickActionsAdapter.ActionHolder>().apply {
        if (message == null) {
            return@apply
        }
        val messageId = message.id.toString()
        val folderId = message.folderId
        val isOutbox = ContextualMailBoxFolder.isOutbox(folderId)
        // A message counts as sent if it is in the outbox or has a positive send date. Sent
        // messages get no archive, spam or move action.
        val isSentFolder = isOutbox || message.sendDate > 0L

        // Archive and delete are exclusive, and archive takes precedence when it is allowed.
        // Otherwise delete appears only for the trash folder, including for sent messages lying
        // there.
        if (!isSentFolder && canArchiveFolder(dataManager, folderId)) {
            add(createActionHolder(message, quickActionInfoProvider.archiveAction(), GrantsEnum.MOVE_TO_ARCHIVE, itemActionsFactory.createArchiveAction(messageId, folderId)))
        } else if (dataManager.foldersManager.isTrashFolder(folderId)) {
            add(createActionHolder(message, quickActionInfoProvider.deleteAction(), GrantsEnum.REMOVE, itemActionsFactory.createTrashAction(messageId, folderId)))
        }

        // Besides the folder and sent checks, spam actions also require dataManager.hasAccounts()
        // to be false.
        if (!isProtectedFolder(folderId) &&
            !ContextualMailBoxFolder.isOutbox(folderId) &&
            !isSentFolder &&
            !dataManager.hasAccounts()
        ) {
            // Outside spam the message can be reported as spam. Inside spam, unspam appears only
            // for folders FolderGrantsManager does not know, and both actions use the MOVE_TO_SPAM
            // grant.
            if (!FolderMatcher.isSpam(folderId)) {
                add(createActionHolder(message, quickActionInfoProvider.spamAction(), GrantsEnum.MOVE_TO_SPAM, itemActionsFactory.createSpamAction(messageId)))
            } else if (!FolderGrantsManager.isKnownFolder(folderId)) {
                add(createActionHolder(message, quickActionInfoProvider.unspamAction(), GrantsEnum.MOVE_TO_SPAM, itemActionsFactory.createNoSpamAction(messageId)))
            }
        }

        if (!isSentFolder) {
            add(createActionHolder(message, quickActionInfoProvider.moveAction(), GrantsEnum.MOVE, itemActionsFactory.createMoveAction(messageId, folderId)))
        }

        // The flag toggle offers the opposite of the current state: a flagged message gets
        // FLAG_UNSET, an unflagged one FLAG_SET. Both are gated by MARK_AS_IMPORTANT.
        if (message.isFlagged) {
            add(createActionHolder(message, quickActionInfoProvider.unflagAction(), GrantsEnum.MARK_AS_IMPORTANT, itemActionsFactory.createMarkFlagAction(MarkOperation.FLAG_UNSET, messageId)))
        } else {
            add(createActionHolder(message, quickActionInfoProvider.flagAction(), GrantsEnum.MARK_AS_IMPORTANT, itemActionsFactory.createMarkFlagAction(MarkOperation.FLAG_SET, messageId)))
        }

        // The read toggle skips the grant check, so its holder is never the no-permission variant.
        // An unread message gets the read action (UNREAD_UNSET), a read one the unread action
        // (UNREAD_SET).
        if (message.isUnread) {
            add(QuickActionsAdapter.ActionHolder(quickActionInfoProvider.readAction(), itemActionsFactory.createMarkUnreadAction(MarkOperation.UNREAD_UNSET, messageId)))
        } else {
            add(QuickActionsAdapter.ActionHolder(quickActionInfoProvider.unreadAction(), itemActionsFactory.createMarkUnreadAction(MarkOperation.UNREAD_SET, messageId)))
        }
    }
}
