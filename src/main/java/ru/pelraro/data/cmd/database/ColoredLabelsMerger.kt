/*
 * Keeps the locally stored colored labels of messages and threads in step with the labels reported
 * by the server. The public entry points choose message or thread mode and pass the server labels
 * plus the item's generated id to mergeLabels. mergeLabels compares them with the stored label
 * names and deletes or creates only the difference through the matching label DAO. Message merges
 * are skipped while a ColoredTagsSyncInfo row exists for the message. A thread representation
 * holding exactly one message also pushes its labels down onto that message. SQLExceptions are
 * caught and logged only in mergeMessageLabels, removeLabelsForMails and the sync-info lookup.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.entities.ColoredLabels
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.data.entities.ThreadLabel
import ru.pelraro.data.entities.sync.folders.ColoredTagsSyncInfo
import ru.pelraro.util.log.Log

class ColoredLabelsMerger(daoProvider: DatabaseDaoProvider) {
    companion object {
        private val log = Log.getLog("ColoredLabelsMerger")
    }

    /**
     * The message, thread-label and sync-info DAOs are fetched from the provider on first use; the
     * message-label DAO is fetched eagerly when the merger is built.
     */
    private val messageDaoLazy = lazy { daoProvider.getDao<MailMessage>(MailMessage::class.java) }
    private val threadLabelDaoLazy = lazy { daoProvider.getDao<ThreadLabel>(ThreadLabel::class.java) }
    private val syncLabelsDaoLazy = lazy { daoProvider.getDao<ColoredTagsSyncInfo>(ColoredTagsSyncInfo::class.java) }
    private val messageLabelDao: Dao<MessageLabel, Any> = daoProvider.getDao(MessageLabel::class.java)

    private fun getThreadLabelDao() = threadLabelDaoLazy.value
    fun getMessageLabelDao(): Dao<MessageLabel, Any> = messageLabelDao
    private fun getSyncLabelsDao() = syncLabelsDaoLazy.value
    private fun getMessageDao() = messageDaoLazy.value

    /**
     * Deletes label rows whose message or thread column equals id; with null or empty labels every
     * label of that item is removed, otherwise only the named ones.
     */
    private fun deleteLabels(isMsg: Boolean, id: Int, labels: Collection<String>? = null) {
        val deleteBuilder = selectDao(isMsg).deleteBuilder()
        val where = deleteBuilder.where().eq(getKindName(isMsg), id)
        if (!labels.isNullOrEmpty()) {
            where.and().`in`("label", labels)
        }
        deleteBuilder.delete()
    }

    /**
     * The owner-id column and the DAO are both derived from the same flag, so isMsg must stay
     * consistent through a whole merge.
     */
    private fun getKindName(isMsg: Boolean) = if (isMsg) "message" else "thread"

    private fun createLabels(isMsg: Boolean, colored: Collection<ColoredLabels>) {
        if (isMsg) {
            getMessageLabelDao().create(colored as Collection<MessageLabel>)
        } else {
            getThreadLabelDao().create(colored as Collection<ThreadLabel>)
        }
    }

    private fun selectDao(isMsg: Boolean) = if (isMsg) getMessageLabelDao() else getThreadLabelDao()

    /**
     * Returns a mutable set so mergeLabels can strike off the names it finds on the server;
     * duplicate stored names collapse into one entry.
     */
    private fun getLabelNames(isMsg: Boolean, id: Int): MutableSet<String>? {
        return selectDao(isMsg).queryBuilder().where().eq(getKindName(isMsg), id).query()
                ?.mapTo(mutableSetOf()) { it.label!! }
    }

    // Labels with pending local changes must not be overwritten before they are synced
    private fun hasSyncInfo(msgId: String) = try {
        getSyncLabelsDao().queryBuilder().where().eq("mail_id", msgId).queryForFirst() != null
    } catch (_: SQLException) {
        // A failed query counts as no pending local changes, so the merge goes ahead.
        false
    }

    /**
     * With no itemId there is nothing stored to compare against, so non-empty server labels are
     * inserted as they are and an empty list does nothing.
     */
    private fun mergeLabels(isMsgLabels: Boolean, serverLabels: Collection<ColoredLabels>, itemId: Int?) {
        val shouldClean = serverLabels.isEmpty()
        if (itemId == null) {
            if (shouldClean) {
                return
            }

            createLabels(isMsgLabels, serverLabels)
            return
        }

        val storedLabels = getLabelNames(isMsgLabels, itemId)
        // An item without stored labels likewise just receives the server labels.
        if (storedLabels.isNullOrEmpty()) {
            if (shouldClean) {
                return
            }

            createLabels(isMsgLabels, serverLabels)
            return
        }

        // An empty server list clears every stored label of the item.
        if (shouldClean) {
            deleteLabels(isMsgLabels, itemId)
            return
        }

        // Example: stored {a, b, c} and server {b, d}; b is struck off the stored set, d is queued
        // for creation, then a and c are deleted and d is inserted.
        val labelsToCreate = mutableListOf<ColoredLabels>()
        serverLabels.forEach {
            if (!storedLabels.remove(it.label)) {
                labelsToCreate += it
            }
        }

        // Names still left in storedLabels are absent on the server and are removed in one delete.
        if (storedLabels.isNotEmpty()) {
            deleteLabels(isMsgLabels, itemId, storedLabels)
        }
        if (labelsToCreate.isNotEmpty()) {
            createLabels(isMsgLabels, labelsToCreate)
        }
    }

    /**
     * The merge is skipped while local label edits for this message await sync; database errors
     * are logged rather than thrown.
     */
    fun mergeMessageLabels(mail: MailMessage) {
        if (hasSyncInfo(mail.mailMessageId)) {
            log.d("Labels changed locally in msg=${mail.mailMessageId} can't be merge until sync")
            return
        }
        try {
            mergeLabels(isMsgLabels = true, serverLabels = mail.labels, mail.generatedId)
        } catch (e: SQLException) {
            log.e("Can't merge colored labels", e)
        }
    }

    /**
     * No thread id is passed, so the given labels are inserted without checking stored rows; an
     * empty collection does nothing.
     */
    fun mergeServerThreadLabels(serverLabels: Collection<ColoredLabels>) {
        mergeLabels(isMsgLabels = false, serverLabels = serverLabels, itemId = null)
    }

    fun mergeThreadRepresentation(representation: MailThreadRepresentation) {
        mergeLabels(isMsgLabels = false, serverLabels = representation.labels, itemId = representation.generatedId)
        // Thread labels are merged first, then copied onto the lone message when the thread holds
        // exactly one.
        mergeSingleMessageThread(representation)
    }

    private fun mergeSingleMessageThread(representation: MailThreadRepresentation) {
        if (representation.messagesCount != 1) {
            return
        }

        val mailMessageId = representation.mailMessageId
        if (hasSyncInfo(mailMessageId)) {
            return
        }

        // The message is looked up in the _id column by representation.mailMessageId; if no
        // message is found the method stops.
        val mailMessage = getMessageDao().queryBuilder()
                .where().eq("_id", representation.mailMessageId)
                .queryForFirst() ?: return
        val msgId = mailMessage.generatedId
        // Thread labels are rebuilt as MessageLabel rows owned by the message, so the same diff
        // logic runs in message mode.
        val coloredLabels = representation.labels.mapTo(ArrayList(representation.labels.size)) {
            MessageLabel(it.label, mailMessage, mailMessage.mailMessageId as String)
        }
        mergeLabels(isMsgLabels = true, serverLabels = coloredLabels, itemId = msgId)
    }

    fun removeLabelsForMails(mails: Collection<MailMessage>) {
        try {
            // Collects the message ids so that one delete with an IN clause on message_id removes
            // all their labels; failures are logged, not rethrown.
            val messageIds = mails.mapTo(ArrayList(mails.size)) { it.mailMessageId }
            val messageLabelDeleteBuilder = getMessageLabelDao()
                    .deleteBuilder()
            messageLabelDeleteBuilder.where()
                    .`in`("message_id", messageIds)

            messageLabelDeleteBuilder.delete()
        } catch (e: SQLException) {
            log.e("Can't remove colored labels", e)
        }
    }
}
