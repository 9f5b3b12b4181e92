/*
 * Recomputes a thread's snooze date as the largest snooze_date among that account's messages in
 * the thread, then writes it to the thread row; both DAOs arrive untyped, so the query result is
 * cast to MailMessage.
 */
package ru.pelraro.data.cmd.database.reminder

import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailMessage

class SnoozeDateUpdater(
    private val account: String,
    private val messagesDao: Dao<*, *>,
    private val threadDao: Dao<*, *>
) {

    fun updateThreadSnoozeDate(threadId: String): Int {
        // A descending order with queryForFirst yields the maximum: for messages with 100 and 250,
        // the thread gets 250, and with no messages it gets 0.
        val latestMessage = messagesDao.queryBuilder().run {
            orderBy("snooze_date", false)
            selectColumns("snooze_date")
            where()
                .eq("mail_thread_id", threadId)
                .and().eq("account", account)
            queryForFirst()
        } as MailMessage?
        val snoozeDate = latestMessage?.snoozeDate ?: 0L

        // Returns the number of thread rows updated.
        return threadDao.updateBuilder().apply {
            where().eq("account", account).and().eq("_id", threadId)
            updateColumnValue("snooze_date", snoozeDate)
        }.update()
    }
}
