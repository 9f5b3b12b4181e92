/*
 * Gets the message whose _id equals params and wraps it, or null when none matches, in a response.
 */
package ru.pelraro.data.cmd.database.coloredtags

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessage

internal class GetMailMessage protected constructor() : DatabaseCommandBase<String, MailMessage, Int>(null, null, null) {

    override fun request(dao: Dao<MailMessage, Int>): AsyncDbHandler.CommonResponse<MailMessage, Int> {
        return AsyncDbHandler.CommonResponse<MailMessage, Int>(dao.queryBuilder().where().eq("_id", params).queryForFirst())
    }
}
