/*
 * Inserts a copy of the given folder only when no row with its id, account and owner exists, then
 * re-reads it. The response carries the existing or new row with a count of 1, or null with 0 when
 * nothing was found or inserted.
 */
package ru.pelraro.data.cmd.database.folders

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailBoxFolder

class CreateNewFolderIfNotExistsDbCmd(context: Context, params: MailBoxFolder) : DatabaseCommandBase<MailBoxFolder, MailBoxFolder, Int>(context, MailBoxFolder::class.java, params) {
    override fun request(dao: Dao<MailBoxFolder, Int>): AsyncDbHandler.CommonResponse<MailBoxFolder, Int> {
        val params = params.copy()
        var result = SelectMailBoxUtil.findFolder(dao, params.id.toLong(), this.params)
        if (result == null && dao.create(params) > 0) {
            result = SelectMailBoxUtil.findFolder(dao, params.id.toLong(), this.params)
        }
        return AsyncDbHandler.CommonResponse(result, if (result == null) 0 else 1)
    }
}
