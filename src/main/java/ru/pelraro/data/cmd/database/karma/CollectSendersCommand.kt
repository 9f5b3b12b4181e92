/*
 * Looks up the sender address of each given message id within one account and returns the distinct
 * non-null senders. Each id runs its own first-row query that selects only the id and full-from
 * columns.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessage

class CollectSendersCommand(context: Context, account: String, mailIds: List<String>) :
    DatabaseCommandBase<CollectSendersCommand.Params, MailMessage, String>(
        context,
        MailMessage::class.java,
        Params(account, mailIds)
    ) {

    data class Params(val account: String, val mailIds: List<String>)

    override fun request(dao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> {
        val senders = params.mailIds.map { id ->
            val from = dao.queryBuilder().selectColumns("_id", "from_full")
                .where()
                .eq("account", params.account)
                .and()
                .eq("_id", id)
                .queryForFirst() as MailMessage?
            from?.from
        }
        /**
         * Because distinct runs before filterNotNull, several unknown ids collapse into one null
         * that is then dropped, and senders keep the order in which they first appear.
         */
        return AsyncDbHandler.CommonResponse<MailMessage, String>(senders.distinct().filterNotNull(), 0, null, null, null, null)
    }
}
