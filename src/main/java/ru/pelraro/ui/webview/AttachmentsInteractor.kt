/*
 * Loads a message's content for an attachment request and reports a success or failure event on a
 * result channel.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.march.channel.DataChannel

interface AttachmentsInteractor {
    val resultChannel: DataChannel<Result>
    fun loadAttachment(messageId: String, pos: Int, attachId: String?, attachInfo: AttachInformation?)

    /**
     * Both outcomes echo pos, attachId and attachInfo, so the receiver can match a result to its
     * request; Fail keeps only the message ID.
     */
    sealed class Result {
        data class Success(
            val content: MailMessageContent,
            val pos: Int,
            val attachId: String?,
            val attachInfo: AttachInformation?
        ) : Result()

        data class Fail(
            val messageId: String,
            val pos: Int,
            val attachId: String?,
            val attachInfo: AttachInformation?
        ) : Result()
    }
}
