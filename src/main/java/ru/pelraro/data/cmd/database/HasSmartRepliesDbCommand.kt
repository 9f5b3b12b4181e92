/*
 * Answers whether one message of an account has smart replies, by reading only the smart_reply
 * column of its content row.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.network.AccountAndIDParams

class HasSmartRepliesDbCommand(context: Context, params: AccountAndIDParams<String>)
    : DatabaseCommandBase<AccountAndIDParams<String>, MailMessageContent, String>(context, MailMessageContent::class.java, params) {

    override fun request(dao: Dao<MailMessageContent, String>): AsyncDbHandler.CommonResponse<MailMessageContent, String> {
        val result = dao.queryBuilder()
                .selectColumns("smart_reply")
                .where()
                .eq("account", params.account)
                .and()
                .eq("_id", params.id)
                .queryForFirst()
        // The response carries a Boolean rather than entities, and a message with no content row
        // reports false.
        return AsyncDbHandler.CommonResponse<MailMessageContent, String>(result?.isSmartReply ?: false)
    }

}
