/*
 * Declares how each menu item of the mail view gets its MenuItemState, from whether the message
 * content is available together with the header info, the loaded content or an interactor state.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AddressesInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AttachmentsInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.UnsubscribeAvailableInteractor

/**
 * Every method returns a MenuItemState, and only the default and unsubscribe states are built
 * without the isContentAvailable flag.
 */
interface MenuItemStateCreator {

    fun createDefaultState(): MenuItemState
    fun createStateForHeader(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState
    /**
     * Takes the loaded content instead of the header info, and that content may be null.
     */
    fun createStateForContent(isContentAvailable: Boolean, content: MailMessageContent?): MenuItemState
    fun createPrintState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState
    fun createDeleteState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState
    /**
     * The isUnspam flag lets one method serve both the spam action and its reverse.
     */
    fun createSpamState(isContentAvailable: Boolean, headerInfo: HeaderInfo, isUnspam: Boolean): MenuItemState
    fun createMoveState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState
    fun createArchiveState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState
    fun createFlagState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState
    /**
     * Takes the current darkTheme setting as well as the content, which may be null.
     */
    fun createDarkThemeState(isContentAvailable: Boolean, content: MailMessageContent?, darkTheme: Boolean): MenuItemState
    fun createShareState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState
    fun createReplyState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState
    fun createForwardState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState
    fun createEditState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState
    fun createAttachmentsState(isContentAvailable: Boolean, attachments: AttachmentsInteractor.State?): MenuItemState
    /**
     * Combines the header info with the attachments state, which may be null, unlike
     * createAttachmentsState, which uses the attachments state alone.
     */
    fun createHeaderAttachmentsState(isContentAvailable: Boolean, headerInfo: HeaderInfo, attachments: AttachmentsInteractor.State?): MenuItemState
    /**
     * Takes the addresses state, which may be null, together with the isMute flag.
     */
    fun createAddressesState(isContentAvailable: Boolean, addresses: AddressesInteractor.State?, isMute: Boolean): MenuItemState
    fun createLabelState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState
    /**
     * Depends only on the unsubscribe interactor state, which can't be null here.
     */
    fun createUnsubscribeState(unsubscribeAvailableState: UnsubscribeAvailableInteractor.State): MenuItemState
}
