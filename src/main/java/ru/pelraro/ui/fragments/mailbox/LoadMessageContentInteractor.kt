/*
 * Defines how a message's content is requested by id and how the outcome arrives on a channel.
 * Both result kinds carry the thread id given to the request.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.march.channel.DataChannel

interface LoadMessageContentInteractor {
    fun getResultChannel(): DataChannel<ContentResult>

    fun loadMessageContent(messageId: String, threadId: String?)

    sealed class ContentResult {
        data class Success(val content: MailMessageContent, val threadId: String?): ContentResult()
        // Fail carries the requested message id because there is no content to identify which load
        // failed.
        data class Fail(val messageId: String, val threadId: String?): ContentResult()
    }
}
