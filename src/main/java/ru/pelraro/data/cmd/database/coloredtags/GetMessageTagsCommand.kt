/*
 * Reads every label stored for the message id and returns them as the response list, which the
 * colored-tag group compares with the requested tags.
 */
package ru.pelraro.data.cmd.database.coloredtags

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MessageLabel

class GetMessageTagsCommand(
    context: Context,
    msgId: String
) :  DatabaseCommandBase<String, MessageLabel, Int>(context, MessageLabel::class.java, msgId) {

    override fun request(dao: Dao<MessageLabel, Int>): AsyncDbHandler.CommonResponse<MessageLabel, Int> {
        // Fixed extra arguments of 0 and nulls are passed along with the list.
        return AsyncDbHandler.CommonResponse<MessageLabel, Int>(dao.queryBuilder().where().eq("message_id", params).query(), 0, null, null, null, null)
    }
}
