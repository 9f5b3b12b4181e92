/*
 * Removes the given tags from a message and, where no message in its thread still has them, from
 * the thread representation too. The result is true when at least one message or thread label row
 * was deleted.
 */
package ru.pelraro.data.cmd.database.coloredtags

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.data.entities.ThreadLabel

class RemoveColoredTagCommand(
    context: Context,
    msgId: String,
    private val tags: Collection<String>
)  : DatabaseColoredTagsCommand(context, msgId) {

    override fun request(dao: Dao<MessageLabel, Boolean>): AsyncDbHandler.CommonResponse<MessageLabel, Boolean> {
        val message = queryMailMessage()
        if (message == null) {
            return AsyncDbHandler.CommonResponse<MessageLabel, Boolean>(false)
        }
        // Message labels are deleted first, so the check for thread tags below no longer counts
        // this message's removed rows.
        var itemsRemoved = dao.deleteBuilder().apply {
            where().eq("message_id", params).and().`in`("label", tags)
        }.delete()

        queryMailThreadRepresentation(message.mailThreadId, message.folderId)?.also { threadRepresentation ->
            // Thread labels are removed only when no message of the thread keeps the tag
            val tagsToDelete = mutableListOf<String>()
            tags.forEach { tag ->
                if (!hasMessageLabel(threadRepresentation.mailThreadId, tag)) {
                    tagsToDelete.add(tag)
                }
            }
            // Example: removing [a] when another message in the thread still has a deletes one
            // message row and keeps the thread label, giving a count of 1 and a true result.
            itemsRemoved += getDao<ThreadLabel, Any>(ThreadLabel::class.java).deleteBuilder().apply {
                where().eq("thread", threadRepresentation.id).and().`in`("label", tagsToDelete)
            }.delete()
        }

        return AsyncDbHandler.CommonResponse<MessageLabel, Boolean>(itemsRemoved > 0)
    }
}
