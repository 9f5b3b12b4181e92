/*
 * Declares callbacks for reporting fast-reply events: the applied config, what is visible, each
 * action click, errors, and sends of replies or deep replies with a letter id and an optional
 * folder id.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

interface FastReplyAnalytic {
    fun onRepliesVisibilityChanged(repliesVisible: Int)
    fun onConfigApplied(isStage: Boolean, isDefault: Boolean)
    fun onTranslationToggled(isTranslationNeeded: Boolean)
    fun onMarusiaReadClicked()
    fun onItemSendClicked()
    fun onCreateNoteClicked()
    fun onEditClicked()
    fun onErrorOccurred(errorCode: Int)
    fun onReplyTapped()
    fun onReplyDismissed()
    fun onReplySent(letterId: String, folderId: Long?)
    fun onSmartReplyUsed(hasUsedSmartReply: Boolean)
    fun onSummarizeButtonShown()
    fun onDeepReplyOpened(letterId: String, folderId: Long?)
    fun onDeepReplyClicked()
    fun onFastReplyHidden()
    fun onCarouselShown()
    fun onCarouselClosed()
}
