/*
 * Deletes one mail message, chosen by the account and id in params, and repairs the data derived
 * from it. request loads the message and lowers the folder counters and, for an unread message,
 * the account unread count before removing the row. If the message belongs to a thread, its thread
 * representation is shrunk or removed and the thread itself is shrunk or deleted; a message with
 * no thread only has its reference-repository entry dropped. Meta threads of the folder are
 * recomputed last. The response carries the deleted message and the number of rows removed, or
 * null and 0 when no message matched.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.cmd.MailEntityReferenceMapper
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.network.AccountAndIDParams
import ru.pelraro.util.ReferenceRepoFactory
import ru.pelraro.util.log.Log

class DeleteMailMessageCommand(context: Context, params: AccountAndIDParams<String>, referenceRepoFactory: ReferenceRepoFactory) : DatabaseCommandBase<AccountAndIDParams<String>, MailMessage, Int>(context, MailMessage::class.java, params) {
    private val log = Log.getLog("DeleteMailMessageCommand")
    /**
     * The repository may be null; every use goes through a safe call, so reference bookkeeping is
     * skipped in that case.
     */
    private var referenceRepository: MailEntityReferenceRepository? = referenceRepoFactory.create(createDatabaseDaoProvider())

    /**
     * A missing folder leaves all counters untouched; for an unread message the folder's unread
     * counter and the account-wide unread count each drop by one.
     */
    private fun updateFolderCounters(message: MailMessage) {
        getDao<MailBoxFolder, Any>(MailBoxFolder::class.java).apply {
            val folder = findFolder(this, message.folderId, message.accountName)
            folder?.let {
                it.messagesCount -= 1
                if (message.isUnread) {
                    it.unreadMessagesCount -= 1
                    decrementUnreadCount(message.accountName)
                }
                update(it)
                log.i("folder was updated: $it")
            }
        }
    }

    /**
     * Matches on both account and _id, so the returned count is 0 when no such row remains.
     */
    private fun deleteMessageRow(dao: Dao<MailMessage, Int>, message: MailMessage): Int {
        val deleteBuilder = dao.deleteBuilder()
        deleteBuilder.where()
                .eq("account", message.accountName)
                .and()
                .eq("_id", message.mailMessageId)
        log.i("mail message was deleted: $message")
        return deleteBuilder.delete()
    }

    private fun deleteThread(thread: MailThread) {
        getDao<MailThread, Any>(MailThread::class.java).delete(thread)
        log.i("mail thread was deleted: $thread")
    }

    private fun deleteThreadRepresentation(representation: MailThreadRepresentation) {
        getDao<MailThreadRepresentation, Any>(MailThreadRepresentation::class.java).delete(representation)
        log.i("thread representations was deleted: $representation")
    }

    private fun findFolder(dao: Dao<MailBoxFolder, Any>, folderId: Long, accountName: String): MailBoxFolder? {
        return dao.queryBuilder().where()
                .eq("_id", folderId)
                .and()
                .eq("account", accountName)
                .queryForFirst()
    }

    private fun findMessage(dao: Dao<MailMessage, Int>): MailMessage? {
        return dao.queryBuilder().where()
                .eq("account", params.account)
                .and()
                .eq("_id", params.id)
                .queryForFirst()
    }

    private fun findThread(mailThreadId: String?, accountName: String): MailThread? {
        return mailThreadId?.let {
            getDao<MailThread, Any>(MailThread::class.java).queryBuilder()
                    .where()
                    .eq("_id", mailThreadId)
                    .and()
                    .eq("account", accountName).queryForFirst()
        }
    }

    /**
     * mail_thread is compared with the thread's generated numeric id rather than its string id,
     * which is why the caller converts generatedId to Int.
     */
    private fun findThreadRepresentation(folderId: Long, generatedThreadId: Int): MailThreadRepresentation? {
        return getDao<MailThreadRepresentation, Any>(MailThreadRepresentation::class.java)
                .queryBuilder()
                .where()
                .eq("folder_id", folderId)
                .and()
                .eq("mail_thread", generatedThreadId)
                .queryForFirst()
    }

    /**
     * Picks the newest message by date in the same account, folder and thread; it runs after the
     * row delete, so the removed message cannot be chosen.
     */
    private fun findLastMessage(thread: MailThread, representation: MailThreadRepresentation): MailMessage? {
        return getDao<MailMessage, Any>(MailMessage::class.java)
                .queryBuilder()
                .orderBy("date", false)
                .where()
                .eq("account", params.account)
                .and()
                .eq("mFolder", representation.folderId)
                .and()
                .eq("mail_thread_id", thread.id)
                .queryForFirst()
    }

    /**
     * A thread holding more than one message has its count lowered by one; a thread with its last
     * message gone is deleted.
     */
    private fun updateOrDeleteThread(thread: MailThread) {
        if (thread.messagesCount > 1) {
            decrementThreadCount(thread)
        } else {
            deleteThread(thread)
        }
    }

    /**
     * Wraps this command's getDao in an undo-free provider so MetaThreadUpdater recomputes all
     * meta threads of the folder through this command's DAOs.
     */
    private fun updateMetaThread(account: String, folderId: Long) {
        MetaThreadUpdater(object : MetaThreadUpdater.DaoProviderWithoutUndo() {
            override fun <T, ID> getDao(entityClass: Class<T>): Dao<T, ID> {
                return this@DeleteMailMessageCommand.getDao<T, ID>(entityClass)
            }
        }, account, folderId, context).updateAll()
    }

    private fun decrementThreadCount(thread: MailThread) {
        thread.messagesCount -= 1
        getDao<MailThread, Any>(MailThread::class.java).update(thread)
        log.i("mail thread was updated: $thread")
    }

    /**
     * A representation holding several messages is decremented and its reference gets a sort token
     * computed from the updated representation; a single-message representation is deleted
     * together with its reference. A null representation changes nothing.
     */
    private fun updateThreadRepresentation(message: MailMessage, thread: MailThread, representation: MailThreadRepresentation?) {
        representation?.let {
            if (it.messagesCount > 1) {
                decrementRepresentation(message, thread, it)
                referenceRepository?.findByRepresentation(it)
                        ?.let { reference ->
                            val sortToken = MailEntityReferenceMapper.SortToken().threadSortToken(it)
                            referenceRepository?.updateSortToken(listOf(reference), sortToken)
                        }
            } else {
                deleteThreadRepresentation(it)
                referenceRepository?.removeRepresentation(it)
            }
        }
    }

    /**
     * The unread counter drops only for unread messages; the last-message fields are refreshed
     * when another message remains and otherwise keep their old values.
     */
    private fun decrementRepresentation(message: MailMessage, thread: MailThread, representation: MailThreadRepresentation) {
        if (message.isUnread) {
            representation.unreadCount -= 1
        }
        representation.messagesCount -= 1
        findLastMessage(thread, representation)?.let { representation.setLastMessage(it) }
        getDao<MailThreadRepresentation, Any>(MailThreadRepresentation::class.java).update(representation)
        log.i("thread representations was updated: $representation")
    }

    /**
     * Reads the account's current unread total and writes it back one lower, so 5 becomes 4.
     */
    private fun decrementUnreadCount(account: String) {
        CommonDataManager.from(context).apply {
            val unreadMailsCount = getAccountUnreadCount(account)
            setUnreadCount(context, account, unreadMailsCount - 1)
        }
    }

    /**
     * Order matters: counters are updated before the row is deleted, the row is deleted before the
     * last-message lookup, and the representation is updated before the thread changes.
     */
    override fun request(dao: Dao<MailMessage, Int>): AsyncDbHandler.CommonResponse<MailMessage, Int> {
        var affectedRowCount = 0
        val message = findMessage(dao)
        if (message == null) {
            return AsyncDbHandler.CommonResponse(null, affectedRowCount)
        }

        // Counters are adjusted from the loaded message before its row is deleted, and this
        // happens even if the delete then removes nothing.
        updateFolderCounters(message)
        affectedRowCount = deleteMessageRow(dao, message)

        val thread = findThread(message.mailThreadId, message.accountName)
        if (thread != null) {
            // The representation is looked up and decremented while the thread row still exists;
            // only after that is the thread's count lowered or the thread deleted.
            updateThreadRepresentation(message, thread, findThreadRepresentation(message.folderId, thread.generatedId.toInt()))
            updateOrDeleteThread(thread)
        } else {
            referenceRepository?.removeMessage(message)
        }

        // Runs for every message that was found, threaded or not, so the folder's meta threads
        // reflect the deletion.
        updateMetaThread(message.accountName, message.folderId)
        return AsyncDbHandler.CommonResponse(message, affectedRowCount)
    }
}
