/*
 * Reads the summarize column of the mail_message_content row whose _id matches, returning the
 * first column of the first row if one exists and a response built from 0 otherwise.
 */
package ru.pelraro.data.cmd.database.summarize

import android.content.Context


import com.j256.ormlite.dao.Dao

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessageContent

class SelectMailMessageSummarize(
    context: Context,
    messageId: String
) : DatabaseCommandBase<String, MailMessageContent, Void>(
    context,
    MailMessageContent::class.java,
    messageId
) {
    override fun request(dao: Dao<MailMessageContent, Void>): AsyncDbHandler.CommonResponse<MailMessageContent, Void> {
        val rawResults = dao.queryRaw(
            "select summarize from mail_message_content where _id = ?",
            params
        )
        val response = rawResults.firstResult
        if (response != null) {
            return AsyncDbHandler.CommonResponse(response[0])
        } else {
            // No matching row gives a response built only from 0, so callers get a result instead
            // of a missing value.
            return AsyncDbHandler.CommonResponse(0)
        }
    }
}
