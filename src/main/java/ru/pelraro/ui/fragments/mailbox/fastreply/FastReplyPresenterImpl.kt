/*
 * Forwards smart-reply requests to the fast-reply interactor and passes its results on to the
 * listener. The presenter subscribes to the interactor's channel once, in init. Results from both
 * load calls, including ones that finish later, therefore reach the same listener. Refresh only
 * clears the interactor's replies and does not start a new load.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.util.log.Log

class FastReplyPresenterImpl(
    private val replyLoadedListener: FastReplyPresenter.SmartReplyLoadedListener,
    interactorFactory: InteractorFactory
) : FastReplyPresenter {

    private val interactor = interactorFactory.getFastReplyInteractor()

    init {
        interactor.getChannel().observe { info ->
            if (info != null) {
                log.i("Replies loaded for ${info.messageId}: ${info.msgSmartReplyInfo.replies.joinToString("; ")}")
                replyLoadedListener.onSmartReplyLoaded(info.messageId, info.msgSmartReplyInfo, info.sender)
            }
        }
    }

    override fun refreshSmartReplies() {
        interactor.clearReplies()
    }

    override fun loadSmartReply(container: ReplyContainer, threadId: String?) {
        log.i("Request load smart reply for msgId = ${container.msgId} in thread = $threadId")
        interactor.load(container, threadId)
    }

    override fun loadSmartReplyForMessage(msgId: String, threadId: String?) {
        log.i("Request load smart reply for msgId = $msgId in thread = $threadId")
        interactor.loadWithMessageId(msgId, threadId)
    }

    companion object {
        private val log = Log.getLog("FastReplyPresenter")
    }
}
