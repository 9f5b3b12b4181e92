/*
 * Backs the confirmation of an EditOperation by requesting data from DataManager and republishing
 * the answers on event channels. onInitialization asks for sender names and message counts for the
 * operation's mail and thread ids. DataManager answers through the listener methods this class
 * implements, each posting a success or failure Result to its channel. confirm executes the
 * operation with a callback that ends in onCompleted, which posts to completedChannel.
 */
package ru.pelraro.ui.presentation

import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class OperationConfirmInteractorImpl(
        private val dataManager: DataManager,
        private val accessor: InteractorAccessInvoker,
        private val operation: EditOperation,
        private val newslettersOnly: Boolean
) : Interactor(),
        OperationConfirmInteractor,
        DataManager.SenderNamesLoadListener,
        DataManager.MessagesCountLoadListener,
        DataManager.OnCompleteListener {

    /**
     * Each callback, given a non-null value, calls it with this interactor as the listener; a null
     * value is ignored.
     */
    private val senderNamesCallback: DataManager.Callback<DataManager.SenderNamesLoadListener> =
            DataManager.Callback { it?.call(this) }

    private val messagesCountCallback: DataManager.Callback<DataManager.MessagesCountLoadListener> =
            DataManager.Callback { it?.call(this) }

    private val operationCallback: DataManager.Callback<DataManager.OnCompleteListener> =
            DataManager.Callback { it?.call(this) }

    override val senderNamesChannel: DataChannel<Result<Array<out String>, Unit>> = createEventChannel()
    override val messagesCountChannel: DataChannel<Result<MessageCountInfo, Unit>> = createEventChannel()
    override val completedChannel: DataChannel<Result<Unit, Nothing>> = createEventChannel()

    private fun countMessages() {
        accessor.runWithAccess {
            dataManager.getMessagesCount(it,
                    operation.editorFactory.mailsIds,
                    operation.editorFactory.threadsIds,
                    newslettersOnly,
                    messagesCountCallback)
        }
    }

    private fun loadSenderNames() {
        accessor.runWithAccess {
            dataManager.getSenderNamesByIds(it,
                    operation.editorFactory.mailsIds,
                    operation.editorFactory.threadsIds,
                    senderNamesCallback)
        }
    }

    override fun confirm(needRemoveMessages: Boolean) {
        accessor.runWithAccess {
            operation.execute(dataManager, operationCallback, it)
        }
        // Spam removal is requested outside runWithAccess, right after the operation is handed
        // over; inside this branch the flag passed on is always true.
        if (needRemoveMessages) {
            dataManager.removeSpamMessages(operation.editorFactory.mailsIds, operation.editorFactory.threadsIds, needRemoveMessages)
        }
    }

    override fun onCompleted() {
        completedChannel.postValue(Result.success())
    }

    /**
     * Each answer is posted to its own channel, so neither load waits for the other.
     */
    override fun onInitialization() {
        loadSenderNames()
        countMessages()
    }

    override fun onMessagesCountLoadFailed() {
        messagesCountChannel.postValue(Result.failure())
    }

    /**
     * Both counts travel together in one MessageCountInfo.
     */
    override fun onMessagesCountLoaded(sendersCount: Int, messagesCount: Int) {
        messagesCountChannel.postValue(Result.successWith(MessageCountInfo(sendersCount, messagesCount)))
    }

    override fun onSenderNamesLoadFailed() {
        senderNamesChannel.postValue(Result.failure())
    }

    override fun onSenderNamesLoaded(senderNames: Array<out String>) {
        senderNamesChannel.postValue(Result.successWith(senderNames))
    }
}
