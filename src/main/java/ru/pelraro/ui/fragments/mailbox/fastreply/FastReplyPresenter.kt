/*
 * Smart-reply presenter contract: loads are requested per message, and results arrive
 * asynchronously through the nested listener rather than as return values.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.data.entities.SmartReplyInfo

interface FastReplyPresenter {
    fun refreshSmartReplies()
    fun loadSmartReply(container: ReplyContainer, threadId: String?)
    fun loadSmartReplyForMessage(msgId: String, threadId: String?)

    interface SmartReplyLoadedListener {
        fun onSmartReplyLoaded(msgId: String, smartReplyInfo: SmartReplyInfo, sender: String)
    }
}
