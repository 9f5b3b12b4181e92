/*
 * Updates the payment meta array of a thread representation through the shared rewriteMeta logic.
 * The thread is first looked up by its id and account. Its generated id and the folder id from the
 * params then select the representation row. A missing thread or a missing representation
 * therefore both end with 0 updated rows. The nested params classes add these three keys to either
 * a push field update or a full array replacement.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import org.json.JSONObject

import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.util.log.Log

class UpdatePaymentMetaInThreadRepresentationCmd(
    context: Context,
    private val params: Params
) : UpdatePaymentMetaBaseCmd<MailThreadRepresentation>(context, params, MailThreadRepresentation::class.java) {
    /**
     * Both concrete params classes implement these keys, so request can read them regardless of
     * the update kind.
     */
    interface Params : UpdatePaymentMetaBaseCmd.Params {
        val account: String
        val threadId: String
        val folderId: Long
    }

    class MetaUpdateFromPushParams(
        override val account: String,
        override val threadId: String,
        override val folderId: Long,
        metaType: MailPaymentsMeta.Type,
        index: Int,
        updatedFields: JSONObject
    ) : UpdatePaymentMetaBaseCmd.MetaUpdateFromPushParams(metaType, index, updatedFields), Params

    class FullMetaUpdateParams(
        override val account: String,
        override val threadId: String,
        override val folderId: Long,
        metaJsonArray: String
    ) : UpdatePaymentMetaBaseCmd.FullMetaArrayUpdateParams(metaJsonArray), Params

    /**
     * Uses a separate DAO from the base command, since the dao passed to request covers only
     * representations.
     */
    private fun findThread(mailThreadId: String, account: String): MailThread? = getDao<MailThread, Any>(MailThread::class.java).queryBuilder()
        .where().eq("_id", mailThreadId)
        .and().eq("account", account)
        .queryForFirst()

    /**
     * Representation rows reference their thread through its generated id in the mail_thread
     * column, not through the string id in the params, hence the two-step lookup.
     */
    override fun request(dao: Dao<MailThreadRepresentation, String>): AsyncDbHandler.CommonResponse<MailThreadRepresentation, String> {
        val thread = findThread(params.threadId, params.account)
        return AsyncDbHandler.CommonResponse(
            thread?.let { mailThread ->
                dao.queryBuilder().where().eq("folder_id", params.folderId)
                    .and().eq("mail_thread", mailThread.generatedId)
                    .queryForFirst()
            }?.let { threadRepresentation ->
                threadRepresentation.mailPaymentsMeta = rewriteMeta(threadRepresentation.mailPaymentsMeta)
                dao.update(threadRepresentation).also {
                    log.d("Updated rows: $it")
                }
            } ?: 0
        )
    }

    companion object {
        private val log = Log.getLog("UpdatePaymentMetaInThreadRepresentationCmd")
    }

}
