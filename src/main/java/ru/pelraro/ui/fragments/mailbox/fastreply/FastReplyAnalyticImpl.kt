/*
 * Routes fast-reply UI events to the app's analytics, with two reporting modes: one for a single
 * opened mail and one for a thread. The isReadMail flag picks one of two inner delegates at
 * construction. Every event except onConfigApplied is forwarded unchanged to that delegate, which
 * calls the matching MailAppAnalytics method. The delegates are inner classes, so they read the
 * outer isStage and isDefault at the moment each event fires. Calling onConfigApplied therefore
 * changes the flags attached to all later events.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies

/**
 * isStage and isDefault are mutable so onConfigApplied can replace them later. isReadMail is read
 * only once, to pick the delegate. context is used only to look up the analytics instance.
 */
class FastReplyAnalyticImpl(
    context: Context,
    private var isStage: Boolean,
    private var isDefault: Boolean,
    isReadMail: Boolean
) : FastReplyAnalytic {

    /**
     * Fixed for the life of the object: true gives InMailAnalytic, false gives InThreadAnalytic,
     * and the mode cannot change afterwards.
     */
    private val inThreadOrMail: FastReplyAnalytic =
        if (isReadMail) InMailAnalytic() else InThreadAnalytic()

    /**
     * The forwarding overrides below add nothing of their own; all event logic lives in the chosen
     * delegate.
     */
    override fun onFastReplyHidden() {
        inThreadOrMail.onFastReplyHidden()
    }

    override fun onDeepReplyClicked() {
        inThreadOrMail.onDeepReplyClicked()
    }

    override fun onSummarizeButtonShown() {
        inThreadOrMail.onSummarizeButtonShown()
    }

    override fun onSmartReplyUsed(hasUsedSmartReply: Boolean) {
        inThreadOrMail.onSmartReplyUsed(hasUsedSmartReply)
    }

    override fun onReplySent(letterId: String, folderId: Long?) {
        inThreadOrMail.onReplySent(letterId, folderId)
    }

    override fun onReplyDismissed() {
        inThreadOrMail.onReplyDismissed()
    }

    override fun onReplyTapped() {
        inThreadOrMail.onReplyTapped()
    }

    override fun onErrorOccurred(errorCode: Int) {
        inThreadOrMail.onErrorOccurred(errorCode)
    }

    override fun onEditClicked() {
        inThreadOrMail.onEditClicked()
    }

    override fun onCreateNoteClicked() {
        inThreadOrMail.onCreateNoteClicked()
    }

    override fun onItemSendClicked() {
        inThreadOrMail.onItemSendClicked()
    }

    override fun onMarusiaReadClicked() {
        inThreadOrMail.onMarusiaReadClicked()
    }

    override fun onTranslationToggled(isTranslationNeeded: Boolean) {
        inThreadOrMail.onTranslationToggled(isTranslationNeeded)
    }

    /**
     * The flags are stored here and not forwarded, because both delegates ignore this call. They
     * take effect on the next event, since the delegates read these fields each time an event
     * fires.
     */
    override fun onConfigApplied(isStage: Boolean, isDefault: Boolean) {
        this.isStage = isStage
        this.isDefault = isDefault
    }

    override fun onRepliesVisibilityChanged(repliesVisible: Int) {
        inThreadOrMail.onRepliesVisibilityChanged(repliesVisible)
    }

    override fun onDeepReplyOpened(letterId: String, folderId: Long?) {
        inThreadOrMail.onDeepReplyOpened(letterId, folderId)
    }

    override fun onCarouselClosed() {
        inThreadOrMail.onCarouselClosed()
    }

    override fun onCarouselShown() {
        inThreadOrMail.onCarouselShown()
    }

    /**
     * Reports events under the plain, non-thread analytics names. The event calls that carry flags
     * pass the flag values held by the outer instance at that moment.
     */
    private inner class InMailAnalytic : FastReplyAnalytic {

        override fun onCarouselShown() {
            analytics.onSummarizeClicked()
        }

        override fun onCarouselClosed() {
            analytics.onFastReplyItemClickedEdit(isDefault, isStage)
        }

        override fun onDeepReplyOpened(letterId: String, folderId: Long?) {
            analytics.onCreateNoteFromMailBubbleClicked(letterId, folderId)
        }

        override fun onItemSendClicked() {
            analytics.onFastReplyItemClickedSend(isDefault, isStage)
        }

        override fun onMarusiaReadClicked() {
            analytics.onFastReplyItemClicked(isStage, isDefault)
        }

        override fun onTranslationToggled(isTranslationNeeded: Boolean) {
            analytics.onMarusiaReadMailBubbleShown(isTranslationNeeded)
        }

        /**
         * Does nothing: these parameters shadow the outer fields, and the outer class has already
         * stored the new values.
         */
        override fun onConfigApplied(isStage: Boolean, isDefault: Boolean) = Unit

        /**
         * The repliesVisible count is passed through unchanged, together with both flags.
         */
        override fun onRepliesVisibilityChanged(repliesVisible: Int) {
            analytics.onFastReplyShown(repliesVisible, isDefault, isStage)
        }

        override fun onCreateNoteClicked() {
            analytics.onFastReplyScrollDetected(isStage, isDefault)
        }

        override fun onEditClicked() {
            analytics.onFastReplyCloseEdit(isStage, isDefault)
        }

        /**
         * Only the error code is sent, with no flags; the thread delegate makes the same call.
         */
        override fun onErrorOccurred(errorCode: Int) {
            analytics.onCreateNoteFromMailBubbleError(errorCode)
        }

        override fun onReplyTapped() {
            analytics.onFastReplyCleanInput(isStage, isDefault)
        }

        override fun onReplyDismissed() {
            analytics.onFastReplyOpenFullScreenEdit(isStage, isDefault)
        }

        /**
         * letterId and the nullable folderId are passed through as received.
         */
        override fun onReplySent(letterId: String, folderId: Long?) {
            analytics.onCreateNoteFromMailBubbleShown(letterId, folderId)
        }

        /**
         * hasUsedSmartReply is passed after the two flags.
         */
        override fun onSmartReplyUsed(hasUsedSmartReply: Boolean) {
            analytics.onFastReplySendClicked(isStage, isDefault, hasUsedSmartReply)
        }

        override fun onSummarizeButtonShown() {
            analytics.onSummarizeButtonShown()
        }

        override fun onDeepReplyClicked() {
            analytics.onFastReplyToggleToCarousel(isStage, isDefault)
        }

        override fun onFastReplyHidden() {
            analytics.onFastReplyToggleToEdit(isStage, isDefault)
        }
    }

    /**
     * Thread mode. Every flag-carrying event goes to the matching InThread-suffixed analytics
     * call. The six events without flags (carousel shown, deep reply opened, translation toggled,
     * error, reply sent, summarize button shown) make the same calls as InMailAnalytic.
     */
    private inner class InThreadAnalytic : FastReplyAnalytic {

        override fun onCarouselShown() {
            analytics.onSummarizeClicked()
        }

        override fun onCarouselClosed() {
            analytics.onFastReplyItemClickedEditInThread(isStage, isDefault)
        }

        override fun onDeepReplyOpened(letterId: String, folderId: Long?) {
            analytics.onCreateNoteFromMailBubbleClicked(letterId, folderId)
        }

        override fun onItemSendClicked() {
            analytics.onFastReplyItemClickedSendInThread(isStage, isDefault)
        }

        override fun onMarusiaReadClicked() {
            analytics.onFastReplyItemClickedInThread(isStage, isDefault)
        }

        override fun onTranslationToggled(isTranslationNeeded: Boolean) {
            analytics.onMarusiaReadMailBubbleShown(isTranslationNeeded)
        }

        /**
         * Does nothing, for the same reason as in InMailAnalytic: the outer class keeps the flags.
         */
        override fun onConfigApplied(isStage: Boolean, isDefault: Boolean) = Unit

        override fun onRepliesVisibilityChanged(repliesVisible: Int) {
            analytics.onFastReplyShownInThread(repliesVisible, isDefault, isStage)
        }

        override fun onCreateNoteClicked() {
            analytics.onFastReplyScrollDetectedInThread(isStage, isDefault)
        }

        override fun onEditClicked() {
            analytics.onFastReplyCloseEditInThread(isStage, isDefault)
        }

        override fun onErrorOccurred(errorCode: Int) {
            analytics.onCreateNoteFromMailBubbleError(errorCode)
        }

        override fun onReplyTapped() {
            analytics.onFastReplyCleanInputInThread(isStage, isDefault)
        }

        override fun onReplyDismissed() {
            analytics.onFastReplyOpenFullScreenEditInThread(isStage, isDefault)
        }

        override fun onReplySent(letterId: String, folderId: Long?) {
            analytics.onCreateNoteFromMailBubbleShown(letterId, folderId)
        }

        override fun onSmartReplyUsed(hasUsedSmartReply: Boolean) {
            analytics.onFastReplySendClickedInThread(isStage, isDefault, hasUsedSmartReply)
        }

        override fun onSummarizeButtonShown() {
            analytics.onSummarizeButtonShown()
        }

        override fun onDeepReplyClicked() {
            analytics.onFastReplyToggleToCarouselInThread(isStage, isDefault)
        }

        override fun onFastReplyHidden() {
            analytics.onFastReplyToggleToEditInThread(isStage, isDefault)
        }
    }

    /**
     * Declared after inThreadOrMail, so it is initialised later during construction. The delegates
     * only read it inside event methods, so it is set before any event can be reported on a
     * constructed instance.
     */
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)
}
