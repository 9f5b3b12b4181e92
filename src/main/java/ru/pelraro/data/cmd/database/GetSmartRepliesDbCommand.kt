/*
 * Reads the smart replies stored for one message of an account, together with that message's smart
 * reply stage flag, and returns both as one SmartReplyInfo.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.data.entities.SmartReplyInfo

class GetSmartRepliesDbCommand(context: Context, params: Param)
    : DatabaseCommandBase<GetSmartRepliesDbCommand.Param, SmartReply, Int>(context,
        SmartReply::class.java, params) {

    data class Param(val account: String, val msgId: String)

    override fun request(dao: Dao<SmartReply, Int>): AsyncDbHandler.CommonResponse<SmartReply, Int> {

        val smartReplies = dao.queryBuilder()
                .where()
                .eq("account", params.account)
                .and()
                .eq("message_id", params.msgId)
                .query()

        /**
         * Only the stage column is selected. When no content row exists for the message the stage
         * counts as false, even though the reply list may still be non-empty.
         */
        val smartReplyStage = getDao<MailMessageContent, Any>(MailMessageContent::class.java)
                .queryBuilder()
                .selectColumns("smart_reply_stage")
                .where()
                .eq("account", params.account)
                .and()
                .eq("_id", params.msgId)
                .queryForFirst()
                ?.isSmartReplyStage ?: false


        return AsyncDbHandler.CommonResponse<SmartReply, Int>(SmartReplyInfo(smartReplies, smartReplyStage))
    }
}
