/*
 * Builds MenuItemState values for the mail view menu from folder id, content availability,
 * attachment and unsubscribe state, backed by DataManager and FolderGrantsManager. Each create
 * method either returns the shared defaultState or derives visibility and a grant flag. Visibility
 * mostly depends on folder rules and on whether the folder is an outbox. The grant flag comes from
 * isGranted, which treats folders unknown to FolderGrantsManager as permitting everything.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AddressesInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AttachmentsInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.UnsubscribeAvailableInteractor
import javax.inject.Inject

class FallbackItemStateCreator @Inject constructor(private val dataManager: DataManager) : MenuItemStateCreator {

    /**
     * Differs from the companion defaultState, which passes false for both the first argument and
     * visibility; this one passes only true.
     */
    override fun createDefaultState(): MenuItemState {
        return MenuItemState(true)
    }

    override fun createStateForHeader(
        isContentAvailable: Boolean,
        headerInfo: HeaderInfo
    ): MenuItemState {
        // Visibility follows the folder manager's remove rule for this folder; the first argument
        // is simply content availability.
        return MenuItemState(isContentAvailable,
            visible = dataManager.foldersManager.isRemoveAllowed(headerInfo.folderId),
            granted = isGranted(headerInfo, GrantsEnum.REMOVE))
    }

    /**
     * Returns the shared hidden defaultState, as do the print, delete, dark theme, reply, forward,
     * attachments, addresses and label builders.
     */
    override fun createStateForContent(
        isContentAvailable: Boolean,
        content: MailMessageContent?,
    ): MenuItemState {
        return defaultState
    }

    override fun createPrintState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        return defaultState
    }

    override fun createDeleteState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        return defaultState
    }

    override fun createSpamState(
        isContentAvailable: Boolean,
        headerInfo: HeaderInfo,
        isUnspam: Boolean,
    ): MenuItemState {
        // Visibility needs hasAccounts to be false and a non-outbox folder, and then depends on
        // the folder. For example, in folder 950 only the unspam variant shows; in any unlisted
        // folder only the spam variant shows.
        val isVisible = !dataManager.hasAccounts() && !isContextualFolder(headerInfo) &&
            when (headerInfo.folderId) {
                // These three folder ids never show either variant.
                500000L, 500001L, 500006L -> false
                950L -> isUnspam
                else -> !isUnspam
            }

        return MenuItemState(isContentAvailable, isVisible, isGranted(headerInfo, GrantsEnum.MOVE_TO_SPAM))
    }

    override fun createMoveState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        val isVisible = dataManager.isFeatureSupported(MailFeature.REDIRECT) && !isContextualFolder(headerInfo)
        return MenuItemState(isContentAvailable, isVisible, isGranted(headerInfo, GrantsEnum.REDIRECT_EVERYWHERE))
    }

    override fun createArchiveState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        val isRead = dataManager.isMessageRead(headerInfo.folderId)
        // Visible only for read messages outside the outbox; showAsActionMode is 0 when the
        // message is unread and null when it is read.
        return MenuItemState(isContentAvailable, isRead && !isContextualFolder(headerInfo), isGranted(headerInfo, GrantsEnum.MOVE_TO_ARCHIVE), showAsActionMode = 0.takeIf { !isRead })
    }

    override fun createFlagState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        return MenuItemState(isContentAvailable, granted = isGranted(headerInfo, GrantsEnum.PRINT))
    }

    override fun createDarkThemeState(
        isContentAvailable: Boolean,
        content: MailMessageContent?,
        darkTheme: Boolean
    ): MenuItemState {
        return defaultState
    }

    override fun createShareState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        // Hidden in the outbox; otherwise visible whenever content availability allows.
        return MenuItemState(isContentAvailable, !isContextualFolder(headerInfo), isGranted(headerInfo, GrantsEnum.MOVE))
    }

    override fun createReplyState(
        isContentAvailable: Boolean,
        headerInfo: HeaderInfo
    ): MenuItemState = defaultState

    override fun createForwardState(
        isContentAvailable: Boolean,
        headerInfo: HeaderInfo
    ): MenuItemState = defaultState

    override fun createEditState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        return MenuItemState(isContentAvailable, granted = isGranted(headerInfo, GrantsEnum.PRINT))
    }

    override fun createAttachmentsState(
        isContentAvailable: Boolean,
        attachments: AttachmentsInteractor.State?
    ): MenuItemState = defaultState

    override fun createHeaderAttachmentsState(
        isContentAvailable: Boolean,
        headerInfo: HeaderInfo,
        attachments: AttachmentsInteractor.State?
    ): MenuItemState {
        // The first argument is true only with content available and no empty regular attachment;
        // null attachments or regular count as having none empty. Visible from two attachments up:
        // a count of 1, or null read as 0, hides it.
        return MenuItemState(isContentAvailable && attachments?.regular?.any { it.isEmpty() } != true,
            (attachments?.count ?: 0) >= 2, isGranted(headerInfo, GrantsEnum.VIEW_ATTACHMENT))
    }

    override fun createAddressesState(
        isContentAvailable: Boolean,
        addresses: AddressesInteractor.State?,
        isMute: Boolean,
    ): MenuItemState {
        return defaultState
    }

    override fun createLabelState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        return defaultState
    }

    override fun createUnsubscribeState(unsubscribeAvailableState: UnsubscribeAvailableInteractor.State): MenuItemState {
        // Passes the interactor's enabled and visible flags through unchanged, with granted left
        // at its default.
        return MenuItemState(unsubscribeAvailableState.enabled, unsubscribeAvailableState.visible)
    }

    /**
     * Returns true for any folder FolderGrantsManager does not know; only known folders are
     * checked against the specific grant.
     */
    private fun isGranted(headerInfo: HeaderInfo, grant: GrantsEnum): Boolean {
        return !FolderGrantsManager.isKnownFolder(headerInfo.folderId) || FolderGrantsManager.isGrantAllowed(headerInfo.folderId, grant)
    }

    /**
     * Outbox is the only folder kind treated as contextual, and it hides the share, move, archive
     * and spam items.
     */
    private fun isContextualFolder(headerInfo: HeaderInfo): Boolean {
        return ContextualMailBoxFolder.isOutbox(headerInfo.folderId)
    }

    companion object {
        /**
         * One immutable instance shared by every builder that has no folder-specific logic.
         */
        private val defaultState = MenuItemState(false, false)
    }
}
