/*
 * Updates the payment meta array of one mail message, found by its id and account, through the
 * shared rewriteMeta logic. The nested params classes pair those lookup keys with either a push
 * field update or a full array replacement. The response carries the number of rows the update
 * changed.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import org.json.JSONObject

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.util.log.Log

class UpdatePaymentMetaInMessageCmd(
    context: Context,
    private val params: Params
) : UpdatePaymentMetaBaseCmd<MailMessage>(context, params, MailMessage::class.java) {
    /**
     * Both concrete params classes implement these keys, so request can read them whatever kind of
     * update they carry.
     */
    interface Params : UpdatePaymentMetaBaseCmd.Params {
        val messageId: String
        val account : String
    }
    class MetaUpdateFromPushParams(
        override val account: String,
        override val messageId: String,
        metaType: MailPaymentsMeta.Type,
        index: Int,
        updatedFields: JSONObject
    ) : UpdatePaymentMetaBaseCmd.MetaUpdateFromPushParams(metaType, index, updatedFields), Params
    class FullMetaArrayUpdateParams(
        override val account: String,
        override val messageId: String,
        metaJsonArray: String
    ): UpdatePaymentMetaBaseCmd.FullMetaArrayUpdateParams(metaJsonArray), Params

    override fun request(dao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> =
        AsyncDbHandler.CommonResponse(
            dao.queryBuilder().where().eq("_id", params.messageId)
                .and().eq("account", params.account)
                .queryForFirst()
                ?.let { message ->
                    message.mailPaymentsMeta = rewriteMeta(message.mailPaymentsMeta)
                    // When no message matches, the elvis operator below yields 0 rows and nothing
                    // is written.
                    dao.update(message).also {
                        log.d("Updated rows: $it")
                    }
                } ?: 0
        )

    companion object {
        private val log = Log.getLog("UpdatePaymentMetaInMessageCmd")
    }
}
