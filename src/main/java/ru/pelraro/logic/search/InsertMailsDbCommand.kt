/*
 * Inserts a batch of mail messages as a database command, handing the work to
 * InsertMailEntitiesDbAction and wrapping its result in a CommonResponse.
 */
package ru.pelraro.logic.search

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.database.action.InsertMailEntitiesDbAction
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.util.log.Log

class InsertMailsDbCommand(
    context: Context,
    params: Params
) : DatabaseCommandBase<InsertMailsDbCommand.Params, MailMessage, String>(
    context,
    MailMessage::class.java,
    params
) {
    /**
     * The action gets its DAO provider from createDatabaseDaoProvider, and shouldUpdateMeta passes
     * straight through. A SQLException is logged and returned inside the response instead of being
     * thrown, so callers must check the response for an error.
     */
    override fun request(dao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> {
        return try {
            val result = InsertMailEntitiesDbAction(
                createDatabaseDaoProvider(), params.shouldUpdateMeta
            ).insertEntities(params.mails)

            log.i("$result entities inserted")
            AsyncDbHandler.CommonResponse<MailMessage, String>(result)
        } catch (e: SQLException) {
            log.e("Unable to insert entities", e)
            AsyncDbHandler.CommonResponse<MailMessage, String>(e)
        }
    }

    companion object {
        private val log = Log.getLog("InsertMailsDbCommand")
    }

    data class Params(val mails: List<MailMessage>, val shouldUpdateMeta: Boolean)
}
