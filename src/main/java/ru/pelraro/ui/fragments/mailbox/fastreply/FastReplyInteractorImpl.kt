/*
 * Fetches smart-reply suggestions and publishes them, together with the resolved sender, on an
 * event channel. Callers use load with a ReplyContainer, or loadWithMessageId, which first loads
 * the message content to build that container. This object passes itself to DataManager as the
 * listener, so results come back through onSmartReplyLoaded. That callback resolves the sender
 * with SmartSenderFetcher before posting a FastReplyLoadInfo. clearReplies posts null instead. All
 * DataManager work runs inside accessor.runWithAccess.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.log.Log

class FastReplyInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor
) : Interactor(), FastReplyInteractor, DataManager.SmartReplyListener {

    companion object {
        private val LOG = Log.getLog("FastReplyInteractorImpl")
    }

    /**
     * The payload is nullable: a null value means the replies have been cleared.
     */
    private val channel: DataChannel<FastReplyLoadInfo?> = createEventChannel()

    /**
     * This is the DataManager callback for the loads started in load. The value is posted only
     * after the sender fetch completes. container.msgId ties the result to its message.
     */
    override fun onSmartReplyLoaded(container: ReplyContainer, replyInfo: SmartReplyInfo) {
        accessor.runWithAccess {
            SmartSenderFetcher(dataManager, container) { sender ->
                channel.postValue(FastReplyLoadInfo(container.msgId, replyInfo, sender))
            }.fetchSender(it)
        }
    }

    override fun load(container: ReplyContainer, threadId: String?) {
        accessor.runWithAccess {
            // A non-null threadId requests thread-scoped smart replies; a null one uses the list
            // request for the container alone.
            if (threadId != null) {
                dataManager.loadSmartReplies(container, threadId, this)
            } else {
                dataManager.loadSmartReplyList(container, this)
            }
        }
    }

    override fun getChannel(): DataChannel<FastReplyLoadInfo?> {
        return channel
    }


    override fun loadWithMessageId(msgId: String, threadId: String?) {
        accessor.runWithAccess {
            // Loads the message with the EMPTY content type, then builds a ReplyContainer from
            // msgId and the message's to and cc fields. If the supplied call is null, no listener
            // is attached and no load follows.
            dataManager.loadMessageListContent(it, msgId, { call ->
                call?.call(object : DataManager.GetMailMessageContentListener {

                    override fun onMessageContentReceived(content: MailMessageContent) {
                        load(ReplyContainer(msgId, content.to, content.cc), threadId)
                    }

                    // The failure is only logged; nothing is posted to the channel.
                    override fun onError() {
                        LOG.e("error while loading mailmessage")
                    }
                })
            }, RequestInitiator.STANDARD, SelectMailContent.ContentType.EMPTY)
        }
    }

    override fun clearReplies() {
        // Posting null tells observers to drop any replies they are showing.
        channel.postValue(null)
    }
}
