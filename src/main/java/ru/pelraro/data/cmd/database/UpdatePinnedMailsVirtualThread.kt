/*
 * Brings the stored pinned-mails virtual thread of one account in line with the thread given in
 * Params. request finds the account's stored row, then either deletes it when nothing is pinned or
 * passes it to saveVirtualThread to insert or update. SQLExceptions become error responses, and
 * the command runs on the single DATABASE executor.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.entities.PinnedMailsVirtualThread
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Log

class UpdatePinnedMailsVirtualThread(context: Context, params: Params) : DatabaseCommandBase<UpdatePinnedMailsVirtualThread.Params, PinnedMailsVirtualThread, Long>(context, PinnedMailsVirtualThread::class.java, params) {

    companion object {
        private val log = Log.getLog("UpdatePinnedMailsVirtualThread")
    }

    /**
     * Inserts virtualThread when no row is stored; otherwise copies only the pinned amount and
     * last senders onto the stored row and updates that row, keeping its id. A result count other
     * than 1 is only logged.
     */
    @Throws(SQLException::class)
    private fun saveVirtualThread(storedPinnedThread: PinnedMailsVirtualThread?, dao: Dao<PinnedMailsVirtualThread, Long>, virtualThread: PinnedMailsVirtualThread) {
        if (storedPinnedThread == null) {
            val counter = dao.create(virtualThread)
            log.d("Created" + if (counter == 1) "succeed" else "failed")
        } else {
            storedPinnedThread.pinnedAmount = virtualThread.pinnedAmount
            storedPinnedThread.setLastSenders(virtualThread.lastSendersList)
            val counter = dao.update(storedPinnedThread)
            log.d("Update " + if (counter == 1) "succeed" else "failed")
        }
    }

    override fun request(dao: Dao<PinnedMailsVirtualThread, Long>): AsyncDbHandler.CommonResponse<PinnedMailsVirtualThread, Long> {
        return try {
            with(params) {
                val thread = virtualThread
                // This is checked before any query: a null or empty account returns an error
                // response and leaves the table untouched.
                if (account.isNullOrEmpty()) {
                    return AsyncDbHandler.CommonResponse(IllegalArgumentException("Wrong account for operation"))
                }
                log.d("Updating $this to DB")
                // Only the first row matching the account is used; null means none is stored.
                val storedPinnedThread = dao.queryBuilder().where().eq("account", account).queryForFirst()
                // A null thread or a pinned amount of 0 or less means nothing is pinned, so the
                // stored row, if there is one, is removed.
                if (thread == null || thread.pinnedAmount < 1) {
                    if (storedPinnedThread == null) {
                        log.d("No local stored threads. Just pass operation")
                    } else {
                        val counter = dao.delete(storedPinnedThread)
                        log.d("Delete ${if (counter == 1) "succeed" else "failed"}")
                    }
                } else {
                    saveVirtualThread(storedPinnedThread, dao, thread)
                }
            }

            AsyncDbHandler.CommonResponse(0)
        } catch (e: SQLException) {
            log.e("Error while updating pinned mails thread", e)
            AsyncDbHandler.CommonResponse(e)
        }
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("DATABASE")
    }

    data class Params(val account: String?, val virtualThread: PinnedMailsVirtualThread?)
}
