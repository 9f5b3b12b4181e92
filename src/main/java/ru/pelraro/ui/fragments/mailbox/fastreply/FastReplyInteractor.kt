/*
 * Loads smart-reply suggestions for a message or thread and publishes the results, or a cleared
 * state, through a data channel.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.march.channel.DataChannel

interface FastReplyInteractor {
    fun clearReplies()
    fun load(container: ReplyContainer, threadId: String?)
    fun loadWithMessageId(msgId: String, threadId: String?)
    fun getChannel(): DataChannel<FastReplyLoadInfo?>
}
