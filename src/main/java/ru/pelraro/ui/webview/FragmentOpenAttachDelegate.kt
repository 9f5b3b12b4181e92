/*
 * Loads a message's content through the fragment's access machinery and then opens the requested
 * attachment. loadAttach wraps the request in a LoadMessageContentEvent, which asks the fragment's
 * data manager for the content. The event's listener then hands the content back to the fragment
 * by attach id or by attach info. On error, the listener only tells the fragment that loading
 * finished.
 */
package ru.pelraro.ui.webview

import android.app.Activity
import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FragmentAccessEvent
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment

/**
 * T must be both an access fragment and an attachment loading listener, so the event can reach its
 * data manager and call back into it.
 */
class FragmentOpenAttachDelegate<T>(
    private val fragment: T,
    activity: Activity
) : BaseOpenAttachDelegate(
    AttachNavigatorImpl(
        activity
    )
) where T : AbstractAccessFragment, T : AttachInfoLoadingListener {

    /**
     * Only the id path is used here, so attachInfo stays null and the callback opens by id.
     */
    override fun loadAttach(messageId: String, attachId: String, pos: Int) {
        fragment.accessorComponent.access(
            LoadMessageContentEvent(fragment, messageId, pos, attachId)
        )
    }

    class LoadMessageContentEvent<T>(
        fragment: T,
        private val messageId: String,
        private val pos: Int,
        private val attachId: String? = null,
        private val attachInfo: AttachInformation? = null
    ) : FragmentAccessEvent<T, DataManager.GetMailMessageContentListener>(fragment) where T : AbstractAccessFragment, T : AttachInfoLoadingListener {

        @Throws(AccessibilityException::class)
        override fun access(holder: AccessCallBackHolder) {
            // Requests the content with the STANDARD initiator and the EMPTY content type, passing
            // the access holder and this event.
            ownerOrThrow.dataManager.loadMessageListContent(
                holder,
                messageId, this, RequestInitiator.STANDARD, SelectMailContent.ContentType.EMPTY
            )
        }

        override fun getCallHandler(owner: T): DataManager.GetMailMessageContentListener {
            return object : DataManager.GetMailMessageContentListener {
                /**
                 * When both attachId and attachInfo are null, nothing is opened and
                 * onAttachLoadingFinished is not called either.
                 */
                override fun onMessageContentReceived(content: MailMessageContent) {
                    // An attach id takes precedence over attach info
                    attachId?.let {
                        owner.openAttach(content, attachId, pos)
                    } ?: attachInfo?.let {
                        owner.openAttachInfo(content, attachInfo, pos)
                    }
                }

                override fun onError() {
                    // An error only ends the loading state; no attachment is opened.
                    owner.onAttachLoadingFinished()
                }
            }
        }
    }
}
