/*
 * Writes a summary string into the summarize column of the mail_message_content row whose _id
 * equals the message id, and reports how many rows that raw update changed.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.entities.MailMessageContent

class SaveMailMessageSummarize(
    context: Context,
    messageId: String,
    summarize: String
) : DatabaseCommandBase<SaveMailMessageSummarize.Param, MailMessageContent, Void>(context, MailMessageContent::class.java, Param(messageId, summarize)) {

    data class Param(val messageId: String, val summarize: String)

    override fun request(dao: Dao<MailMessageContent, Void>): AsyncDbHandler.CommonResponse<MailMessageContent, Void> {
        /**
         * The bound values follow the placeholder order, summary first and id second. The returned
         * count is zero when no row has that _id.
         */
        val updated = dao.updateRaw("update mail_message_content set summarize = ? where _id = ?", params.summarize, params.messageId)
        return AsyncDbHandler.CommonResponse<MailMessageContent, Void>(updated)
    }
}
