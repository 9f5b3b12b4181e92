/*
 * Reads one thread's smart-reply flag from the database by account and thread id, and returns
 * false when no row matches.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailThread
import ru.pelraro.network.AccountAndIDParams

class HasThreadSmartRepliesDbCommand(context: Context, params: AccountAndIDParams<String>) : DatabaseCommandBase<AccountAndIDParams<String>, MailThread, String>(context, MailThread::class.java, params) {
    override fun request(dao: Dao<MailThread, String>): AsyncDbHandler.CommonResponse<MailThread, String> {
        // Only the with_smart_reply column is selected, so the returned MailThread is only partly
        // filled and is used just for hasSmartReply(). A missing row gives null, and the result is
        // then false.
        val mailThread = dao.queryBuilder().selectColumns("with_smart_reply")
                .where().eq("account", params.account).and().eq("_id", params.id)
                .queryForFirst() as MailThread?
        return AsyncDbHandler.CommonResponse(mailThread?.hasSmartReply() ?: false)
    }
}
