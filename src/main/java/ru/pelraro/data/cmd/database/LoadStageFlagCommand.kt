/*
 * Reads the smart-reply stage flag of one message content row, selected by id and account, and
 * returns false when no such row exists.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.network.AccountAndIDParams

class LoadStageFlagCommand(context: Context, params: AccountAndIDParams<String>): DatabaseCommandBase<AccountAndIDParams<String>, MailMessageContent, String>(context, MailMessageContent::class.java, params) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailMessageContent, String>): AsyncDbHandler.CommonResponse<MailMessageContent, String> {
        // Only smart_reply_stage is selected, so the MailMessageContent is partly filled and is
        // read just for isSmartReplyStage. An SQLException is not caught here and passes to the
        // caller.
        val mailMessageContent = dao.queryBuilder().selectColumns("smart_reply_stage")
                .where().eq("_id", params.id)
                .and().eq("account", params.account).queryForFirst() as MailMessageContent?
        return AsyncDbHandler.CommonResponse(mailMessageContent?.isSmartReplyStage ?: false)
    }
}
