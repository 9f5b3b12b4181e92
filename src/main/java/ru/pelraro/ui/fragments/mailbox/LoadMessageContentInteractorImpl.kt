/*
 * Loads message content through DataManager once account access is available and posts Success or
 * Fail to an event channel the interactor owns. loadMessageContent returns right away, and results
 * arrive later through getResultChannel.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class LoadMessageContentInteractorImpl(
        private val dataManager: DataManager,
        private val accessor: InteractorAccessInvoker
): Interactor(), LoadMessageContentInteractor {
    private val resultChannel = createEventChannel<LoadMessageContentInteractor.ContentResult>()

    override fun getResultChannel(): DataChannel<LoadMessageContentInteractor.ContentResult> = resultChannel

    override fun loadMessageContent(messageId: String, threadId: String?) {
        // The load runs only inside runWithAccess, which supplies the account data passed on to
        // the data manager.
        accessor.runWithAccess { accountData ->
            dataManager.loadMessageListContent(accountData, messageId, { messageListener ->
                messageListener?.call(object : DataManager.GetMailMessageContentListener {
                    override fun onMessageContentReceived(messageContent: MailMessageContent) {
                        // The caller's threadId is echoed back with the content so subscribers can
                        // match the result to their request.
                        resultChannel.postValue(
                                LoadMessageContentInteractor.ContentResult.Success(messageContent, threadId)
                        )
                    }

                    override fun onError() {
                        resultChannel.postValue(
                                LoadMessageContentInteractor.ContentResult.Fail(messageId, threadId)
                        )
                    }
                })
            }, RequestInitiator.STANDARD, SelectMailContent.ContentType.EMPTY)
        }
    }
}
