/*
 * Pins the selected threads whose representations have no pinned length yet. It loads those
 * representation rows, marks each row's last message as pinned and adds one to the
 * representation's pin-set counter, recording undo data before each write. request loads the list
 * once, and both helpers take their targets from it, so the load must come first. The returned
 * count adds up the rows changed in both tables.
 */
package ru.pelraro.data.cmd.database.threads.mark

import android.content.Context


import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.QueryBuilder

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.BaseThreadsAndMailsDbCmd
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.util.log.Log

class MarkPinThreadsDbCmd(context: Context, params: MarkThreadsDbCmd.Params) :
    MarkThreadsDbCmd(context, params) {

    /**
     * Only representations with length_pinned equal to 0 and an _id from buildThreadIdQuery are
     * loaded, and undo is recorded from the same builder before the query runs.
     */
    override fun request(dao: Dao<*, *>): AsyncDbHandler.CommonResponse<MailThreadRepresentation, Int> {
        @Suppress("UNCHECKED_CAST")
        val representationsList = dao.queryBuilder().apply {
            where().`in`("_id", buildThreadIdQuery()).and()
                .eq("length_pinned", 0)
        }.also { recordUndo("mail_thread_representation", MailThreadRepresentation::class.java, it) }
            .query() as List<MailThreadRepresentation>
        // Message rows and representation rows are added together. For example, three
        // representations whose last messages include two unpinned ones give 2 + 3 = 5.
        val changed = markLastMessagesPinned(representationsList) +
                incrementPinSetCounts(representationsList)
        log.d("Pin set updated: $changed")
        return AsyncDbHandler.CommonResponse(changed, undoHolder)
    }

    private fun buildUnpinnedMessagesQuery(repLastMessageIds: Collection<Any>): QueryBuilder<*, *> {
        return getMessageDao().queryBuilder().apply {
            where().`in`("_id", repLastMessageIds)
                .and().eq("is_pinned", false)
        }
    }

    private fun incrementPinSetCounts(representationsList: List<MailThreadRepresentation>): Int {
        val repIds = representationsList.map { it.id }
        val operation = MarkOperation.PIN_SET
        val markName = operation.getMarkableFieldName(MailThreadRepresentation.stub())
        return getThreadRepresentationDao().updateBuilder().apply {
            // An SQL expression adds one to each row's stored value instead of writing a fixed
            // count.
            updateColumnExpression(markName, " ( $markName + 1 )")
            updateColumnExpression(
                "changes",
                BaseThreadsAndMailsDbCmd.getUpdateBitStatement(
                    "changes",
                    operation.bitIndex,
                    true
                )
            )
            where().`in`("_id", repIds)
        }.update()
    }

    private fun markLastMessagesPinned(representationsList: List<MailThreadRepresentation>): Int {
        val lastMessages = representationsList.map { it.lastMessageId }
        // Messages that are already pinned are left out, so the undo entries and the update count
        // cover only rows that really change.
        val messagesToUpdate = buildUnpinnedMessagesQuery(lastMessages)
        recordUndo("mail_message", MailMessage::class.java, messagesToUpdate)
        val markName = MarkOperation.PIN_SET.getMarkableFieldName(MailMessage.stub())
        return getMessageDao().updateBuilder().apply {
            // The update targets the _id values chosen by the same query whose rows were recorded
            // for undo.
            updateColumnValue(markName, true).where().`in`("_id", messagesToUpdate.selectColumns("_id"))
        }.update()
    }

    companion object {
        private val log = Log.getLog("MarkPinThreadsDbCmd")
    }
}
