/*
 * Loads a message's content under the access invoker and turns the data manager's callback into an
 * event on resultChannel. The position and attachment fields the caller passed in go into the
 * posted result unchanged.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class AttachmentsInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessInvoker
) : Interactor(),
    AttachmentsInteractor {
    /**
     * An event channel created by the Interactor base class; every load posts its outcome here.
     */
    override val resultChannel: DataChannel<AttachmentsInteractor.Result> = createEventChannel()

    override fun loadAttachment(messageId: String, pos: Int, attachId: String?, attachInfo: AttachInformation?) {
        accessor.runWithAccess {
            // The content is requested with STANDARD initiator and EMPTY content type.
            dataManager.loadMessageListContent(it, messageId, {
                // The safe call means that when the callback argument is null, no listener is
                // attached and nothing is posted for this request.
                it?.call(object : DataManager.GetMailMessageContentListener {
                    override fun onMessageContentReceived(content: MailMessageContent) {
                        resultChannel.postValue(AttachmentsInteractor.Result.Success(content = content, pos = pos, attachId = attachId, attachInfo = attachInfo))
                    }

                    override fun onError() {
                        resultChannel.postValue(AttachmentsInteractor.Result.Fail(messageId = messageId, pos = pos, attachId = attachId, attachInfo = attachInfo))
                    }
                })
            }, RequestInitiator.STANDARD, SelectMailContent.ContentType.EMPTY)
        }
    }
}
