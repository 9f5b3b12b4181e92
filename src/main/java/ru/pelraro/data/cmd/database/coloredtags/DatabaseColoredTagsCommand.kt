/*
 * Shared base for colored-tag database commands whose parameter is a message id. It looks up the
 * message by that id, finds the matching thread representation, and checks whether any message in
 * a thread still has a given label, so that insert and remove can keep message and thread labels
 * in step.
 */
package ru.pelraro.data.cmd.database.coloredtags

import android.content.Context

import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MessageLabel

abstract class DatabaseColoredTagsCommand(
    context: Context,
    msgId: String
) : DatabaseCommandBase<String, MessageLabel, Boolean>(context, MessageLabel::class.java, msgId) {

    private val mailMessageDao = getDao<MailMessage, Any>(MailMessage::class.java)

    // Without a thread id, the representation whose last message is this one is used
    fun queryMailThreadRepresentation(mailThreadId: String?, folder: Long): MailThreadRepresentation? {
        val queryBuilder = getDao<MailThreadRepresentation, Any>(MailThreadRepresentation::class.java).queryBuilder()
        if (mailThreadId == null) {
            queryBuilder.where().eq("last", params)
        } else {
            queryBuilder.join("mail_thread", "id",
                getDao<MailThread, Any>(MailThread::class.java).queryBuilder().apply {
                    where().eq("_id", mailThreadId)
                }).where().eq("folder_id", folder)
        }
        return queryBuilder.queryForFirst()
    }

    // Checks whether any message of the thread still has the given tag
    fun hasMessageLabel(mailThreadId: String, tag: String): Boolean {
        val mailMessagesBuilder = mailMessageDao.queryBuilder()
        val messageLabelBuilder = getDao<MessageLabel, Any>(MessageLabel::class.java).queryBuilder()
        messageLabelBuilder.join("message", "id", mailMessagesBuilder)
            .where().eq("label", tag)
        mailMessagesBuilder.where().eq("mail_thread_id", mailThreadId)
        return messageLabelBuilder.queryForFirst() != null
    }

    /**
     * Looks up the message whose _id equals the id this command was built with, or gives null.
     */
    fun queryMailMessage(): MailMessage? {
        val queryBuilder = mailMessageDao.queryBuilder()
        queryBuilder.where().eq("_id", params)
        return queryBuilder.queryForFirst()
    }
}
