/*
 * Builds the single swipe-right action for a message from the user's chosen QuickActionOption,
 * returning a list with zero or one holder. Each option maps to one builder. DELETE and NONE can
 * produce nothing, while ARCHIVE falls back to the read toggle when dataManager.isMessageRead
 * rejects the folder. Archive and delete listeners pass through resolveListener for grant checks,
 * but the read and settings actions do not. A null message yields an empty list.
 */
package ru.pelraro.ui.quickactions

import android.view.View
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter

open class QuickActionsSwipeToRightUseCase(
    private val dataManager: CommonDataManager,
    private val quickActionInfoProvider: QuickActionInfoProvider,
    private val itemActionsFactory: MailsActionsFactory
) {
    // Without the grant the action is replaced by the no-permission one
    private fun resolveListener(
        message: MailItem<*>,
        grant: GrantsEnum,
        listener: View.OnClickListener
    ): View.OnClickListener = if (FolderGrantsManager.isGrantAllowed(message.folderId, grant)) {
        listener
    } else {
        itemActionsFactory.createNoPermissionAction(message.id.toString())
    }

    /**
     * A missing grant only swaps the click listener; the holder is built with the same constructor
     * either way, unlike the disabled holder used for the left swipe.
     */
    private fun createArchiveHolder(message: MailItem<*>): QuickActionsAdapter.ActionHolder {
        val grant = GrantsEnum.MOVE_TO_ARCHIVE
        val listener = resolveListener(
            message,
            grant,
            itemActionsFactory.createArchiveAction(message.id.toString(), message.folderId)
        )
        // If the folder check fails, the read/unread toggle is shown instead, so ARCHIVE always
        // yields exactly one action.
        return if (dataManager.isMessageRead(message.folderId)) {
            QuickActionsAdapter.ActionHolder(quickActionInfoProvider.archiveAction(), listener)
        } else {
            createReadHolder(message)
        }
    }

    private fun createDeleteHolder(message: MailItem<*>): QuickActionsAdapter.ActionHolder? {
        val grant = GrantsEnum.REMOVE
        val listener = resolveListener(
            message,
            grant,
            itemActionsFactory.createTrashAction(message.id.toString(), message.folderId)
        )
        // Delete is offered only in the trash folder. Elsewhere the DELETE option produces an
        // empty list.
        return if (dataManager.foldersManager.isTrashFolder(message.folderId)) {
            QuickActionsAdapter.ActionHolder(quickActionInfoProvider.deleteAction(), listener)
        } else {
            null
        }
    }

    /**
     * NONE shows a settings shortcut only for folders FolderGrantsManager does not know. For known
     * folders nothing is shown.
     */
    private fun createNoneHolder(message: MailItem<*>): QuickActionsAdapter.ActionHolder? =
        if (!FolderGrantsManager.isKnownFolder(message.folderId)) {
            QuickActionsAdapter.ActionHolder(
                quickActionInfoProvider.settingsAction(),
                itemActionsFactory.createSettingsAction(message.id.toString())
            )
        } else {
            null
        }

    private fun createReadHolder(message: MailItem<*>): QuickActionsAdapter.ActionHolder {
        return if (message.isUnread) {
            QuickActionsAdapter.ActionHolder(
                quickActionInfoProvider.readAction(),
                itemActionsFactory.createMarkUnreadAction(MarkOperation.UNREAD_UNSET, message.id.toString())
            )
        } else {
            QuickActionsAdapter.ActionHolder(
                quickActionInfoProvider.unreadAction(),
                itemActionsFactory.createMarkUnreadAction(MarkOperation.UNREAD_SET, message.id.toString())
            )
        }
    }

    open fun buildActions(option: QuickActionOption, message: MailItem<*>?): List<QuickActionsAdapter.ActionHolder> = ArrayList<QuickActionsAdapter.ActionHolder>().apply {
        if (message == null) {
            return@apply
        }
        // The when expression yields a nullable holder, and ?.let adds it only when it is
        // non-null. For example, DELETE on a message outside trash gives null and an empty list.
        when (option) {
            QuickActionOption.READ -> createReadHolder(message)
            QuickActionOption.DELETE -> createDeleteHolder(message)
            QuickActionOption.ARCHIVE -> createArchiveHolder(message)
            QuickActionOption.NONE -> createNoneHolder(message)
        }?.let(this::add)
    }
}
