/*
 * Sets a new status on one typed payment meta entry and writes it to a message and to thread
 * representations. request first updates the message found by id and account. It then updates the
 * representation of that message's thread in the message's folder, but only if it names the
 * message as its last one; otherwise it falls back to the thread and folder given in the params.
 * Finally, every representation whose last column equals the message id is updated, and the
 * response carries the summed row counts.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import org.json.JSONArray

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.util.log.Log

class UpdatePaymentStatusCommand(
    context: Context,
    params: Params
) : DatabaseCommandBase<UpdatePaymentStatusCommand.Params, MailMessage, String>(context, MailMessage::class.java, params) {
    /**
     * threadId and folderId are optional; the fallback path uses them only when both are present
     * and threadId is not blank.
     */
    data class Params(
        val account: String,
        val messageId: String,
        val threadId: String?,
        val folderId : Long?,
        val newStatus: MailPaymentsMeta.Status,
        val metaType: MailPaymentsMeta.Type,
        val index: Int
    )

    /**
     * Parsing happens outside the try, so a malformed source throws out of request. Errors while
     * finding or changing the entry are only logged, and the array is serialized in whatever state
     * it reached.
     */
    private fun updateStatusInMeta(source: String): String {
        val metaArray = JSONArray(source)
        try {
            val metaIndex = MailPaymentsMetaUtils.indexOfTypedMeta(params.metaType, params.index, metaArray)
            if (metaIndex != -1) {
                val meta = metaArray.getJSONObject(metaIndex)
                // The entry's current content decides whether the new status is allowed; a refused
                // transition leaves the entry untouched.
                if (MailPaymentsMetaUtils.isStatusTransitionAllowed(meta, params.newStatus)) {
                    log.d("Updating payment status to ${params.newStatus}")
                    meta.put("status", params.newStatus.toJsonValue())
                } else {
                    log.w("Update is restricted because of payment status conflict!")
                }
            }
        } catch (e: Exception) {
            log.e("Updating status failed!", e)
        }
        return metaArray.toString()

    }
    private fun findMessage(account: String, messageId: String): MailMessage? =
        getDao<MailMessage, Any>(MailMessage::class.java).queryBuilder().where().eq("_id", messageId)
            .and().eq("account", account)
            .queryForFirst()

    /**
     * Builds a subquery that selects the thread's id column, then finds the representation in the
     * given folder whose mail_thread is in that subquery, so both lookups run as one query.
     */
    private fun findRepresentation(account: String, threadId: String, folderId : Long) : MailThreadRepresentation? =
        getDao<MailThread, Any>(MailThread::class.java).queryBuilder().apply {
            selectColumns("id")
            where().eq("_id", threadId).and().eq("account", account)
        }.let { mailThreadQueryBuilder ->
            getDao<MailThreadRepresentation, Any>(MailThreadRepresentation::class.java).queryBuilder().where()
                .eq("folder_id", folderId)
                .and().`in`("mail_thread", mailThreadQueryBuilder)
                .queryForFirst()
        }

    /**
     * Matches by message id only, with no account or folder filter.
     */
    private fun findRepresentationsByLastMessageId(messageId: String): List<MailThreadRepresentation>? =
        getDao<MailThreadRepresentation, Any>(MailThreadRepresentation::class.java).queryBuilder().where().eq(
            "last", messageId
        ).query()

    override fun request(messageDao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> {
        var rowsUpdated = 0
        var isLastMessageUpdated = false
        val message = findMessage(params.account, params.messageId)
        if (message != null) {
            message.mailPaymentsMeta = updateStatusInMeta(message.mailPaymentsMeta)
            rowsUpdated += messageDao.update(message)
            message.mailThreadId?.let {
                val representation = findRepresentation(params.account, it, message.folderId)
                // A representation is changed here only when it lists this message as its last
                // one, and only then is the fallback below skipped.
                if (representation != null && representation.lastMessageId == message.id) {
                    representation.mailPaymentsMeta = updateStatusInMeta(representation.mailPaymentsMeta)
                    rowsUpdated += getDao<MailThreadRepresentation, Any>(MailThreadRepresentation::class.java).update(representation)
                    isLastMessageUpdated = true
                }
            }
        }
        // Fall back to the thread given in the params when the message's own thread was not updated
        if (!isLastMessageUpdated) {
            val threadId = params.threadId
            val folderId = params.folderId
            // A message that was not found also reaches this point, so the params alone can still
            // update a representation.
            if (!threadId.isNullOrBlank() && folderId != null) {
                findRepresentation(params.account, threadId, folderId)?.let {
                    it.mailPaymentsMeta = updateStatusInMeta(it.mailPaymentsMeta)
                    rowsUpdated += getDao<MailThreadRepresentation, Any>(MailThreadRepresentation::class.java).update(it)
                }
            }
        }
        // Runs regardless of the steps above; each matching representation goes through the status
        // check again.
        findRepresentationsByLastMessageId(params.messageId)?.forEach { representation ->
            representation.mailPaymentsMeta = updateStatusInMeta(representation.mailPaymentsMeta)
            rowsUpdated += getDao<MailThreadRepresentation, Any>(MailThreadRepresentation::class.java).update(representation)
        }
        return AsyncDbHandler.CommonResponse(rowsUpdated)
    }

    companion object {
        private val log : Log = Log.getLog("UpdatePaymentStatusCommand")
    }
}
