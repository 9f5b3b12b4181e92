/*
 * Adds the given tags to a message and to its thread representation, if one is found.
 */
package ru.pelraro.data.cmd.database.coloredtags

import android.content.Context

import com.j256.ormlite.dao.Dao

import org.sqlite.database.sqlite.SQLiteConstraintException

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.entities.ThreadLabel
import ru.pelraro.data.entities.MessageLabel

class InsertColoredTagsCommand(
    context: Context,
    msgId: String,
    private val tags: Collection<String>
) : DatabaseColoredTagsCommand(context, msgId) {

    /**
     * Assigned just before the thread labels are saved; createThreadLabel would throw if called
     * before that.
     */
    private lateinit var threadDao: Dao<ThreadLabel, *>

    override fun request(dao: Dao<MessageLabel, Boolean>): AsyncDbHandler.CommonResponse<MessageLabel, Boolean> {
        val message = queryMailMessage()
        // A missing message gives a false response and nothing is written.
        if (message == null) {
            return AsyncDbHandler.CommonResponse<MessageLabel, Boolean>(false)
        }
        val messageId = message.id
        val tagsToSave = tags.map { MessageLabel(it, message, messageId) }
        // The new labels are added to the loaded message's own collection, and each is also
        // written to the database.
        message.labels.addAll(tagsToSave)
        tagsToSave.forEach { (dao as Dao<MessageLabel, *>).createIfNotExists(it) }

        // A missing representation is skipped and the response is still true.
        queryMailThreadRepresentation(message.mailThreadId, message.folderId)?.also { messageRepresentation ->
            val threadTagsToSave = tags.map { ThreadLabel(it, messageRepresentation, messageRepresentation.mailThreadId) }
            messageRepresentation.labels.addAll(threadTagsToSave)
            threadDao = getDao<ThreadLabel, Any>(ThreadLabel::class.java)
            threadTagsToSave.forEach(this::createThreadLabel)
        }

        return AsyncDbHandler.CommonResponse<MessageLabel, Boolean>(true)
    }

    /**
     * A constraint violation, such as the thread already having this label, is ignored, so one
     * duplicate does not stop the remaining labels.
     */
    private fun createThreadLabel(label: ThreadLabel) {
        try {
            threadDao.createIfNotExists(label)
        } catch (ignored: SQLiteConstraintException) {
        }
    }
}
