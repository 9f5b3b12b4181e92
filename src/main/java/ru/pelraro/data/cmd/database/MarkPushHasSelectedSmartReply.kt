/*
 * Database command that marks stored new-mail push records as having a selected smart reply.
 * request builds one update that matches rows on both message_id and profile_id, sets
 * reply_selected to true, and returns the number of rows changed.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.util.push.NewMailPush

class MarkPushHasSelectedSmartReply(
    context: Context,
    params: MarkPushHasSelectedSmartReply.Params
) : DatabaseCommandBase<MarkPushHasSelectedSmartReply.Params, NewMailPush?, Int?>(
    context, NewMailPush::class.java, params
) {
    @Throws(SQLException::class)
    override fun request(dao: Dao<NewMailPush?, Int?>): AsyncDbHandler.CommonResponse<NewMailPush?, Int?> {
        val updateBuilder = dao.updateBuilder()
        val where = updateBuilder.where()
        where.eq("message_id", params.msgId)
            .and().eq("profile_id", params.login)
        updateBuilder.updateColumnValue("reply_selected", true)

        // update() returns the count of changed rows, which is 0 when no row matches the pair.
        return AsyncDbHandler.CommonResponse(updateBuilder.update())
    }

    /**
     * login is compared with profile_id and msgId with message_id.
     */
    data class Params(val login: Any,
                      val msgId: String)
}
