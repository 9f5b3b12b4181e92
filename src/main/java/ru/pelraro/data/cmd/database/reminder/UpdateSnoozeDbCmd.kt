/*
 * Sets a new snooze date on one message of an account, then refreshes its thread's snooze date,
 * returning the previous value, or -1 when the message is missing and nothing is written.
 */
package ru.pelraro.data.cmd.database.reminder

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread

class UpdateSnoozeDbCmd(context: Context, params: Params)
    : DatabaseCommandBase<UpdateSnoozeDbCmd.Params, MailMessage, String>(
    context, MailMessage::class.java, params) {

    override fun request(dao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> {
        val message = dao.queryBuilder().where().eq("_id", params.messageId).and().eq("account", params.accountName)
            .queryForFirst() as MailMessage?

        val prevSnooze = message?.snoozeDate ?: -1L
        // The message is saved before the thread is recomputed because SnoozeDateUpdater reads
        // snooze dates back from the messages table.
        message?.apply {
            snoozeDate = params.snoozeDate
            @Suppress("UNCHECKED_CAST")
            (dao as Dao<MailMessage, *>).update(this)
            // Messages with a null or blank thread id skip the thread refresh.
            mailThreadId?.takeIf { it.isNotBlank() }?.let { threadId ->
                updateSnoozeForThread(threadId)
            }
        }

        return AsyncDbHandler.CommonResponse(prevSnooze)
    }

    private fun updateSnoozeForThread(threadId: String): Int {
        // Both tables are needed by SnoozeDateUpdater, and request ignores the update count
        // returned here.
        val messagesDao = getDao<MailMessage, Any>(MailMessage::class.java)
        val threadDao = getDao<MailThread, Any>(MailThread::class.java)
        val account = params.accountName
        val updater = SnoozeDateUpdater(account, messagesDao, threadDao)
        return updater.updateThreadSnoozeDate(threadId)
    }

    data class Params(val accountName: String, val messageId: String, val snoozeDate: Long)
}
