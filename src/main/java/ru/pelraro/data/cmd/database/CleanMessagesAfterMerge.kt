/*
 * Deletes the messages of one account and folder whose thread reference points to no existing
 * mail_thread row, and returns the number of deleted rows.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread

class CleanMessagesAfterMerge(context: Context, params: CleanMessagesAfterMerge.Params)
    : DatabaseCommandBase<CleanMessagesAfterMerge.Params, MailMessage, String>(context, MailMessage::class.java, params) {

    data class Params(val account: String, val folderId: Long)

    override fun request(dao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> {
        val queryBuilder = getDao<MailThread, Any>(MailThread::class.java).queryBuilder()
        /**
         * The raw clause compares mail_thread_id with mail_thread._id. For example, a message with
         * mail_thread_id 7 is deleted only if no thread row has _id 7.
         */
        queryBuilder.where().raw("%s = %s.%s".format("mail_thread_id",
                "mail_thread", "_id"))
        with(dao.deleteBuilder()) {
            where()
                    .eq("account", params.account)
                    .and()
                    .eq("mFolder", params.folderId)
                    .and()
                    .isNotNull("mail_thread_id")
                    .and()
                    .not()
                    .exists(queryBuilder)
            return AsyncDbHandler.CommonResponse(delete())
        }
    }
}
