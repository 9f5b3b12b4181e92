/*
 * Returns the first folder with the given id whose account and owner equal those in params. A null
 * owner in params matches only rows whose owner is NULL.
 */
package ru.pelraro.data.cmd.database.folders

import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailBoxFolder

object SelectMailBoxUtil {
    fun findFolder(dao: Dao<MailBoxFolder, *>, folderId: Long, params: MailBoxFolder): MailBoxFolder? {
        return dao.queryBuilder().where().eq("account", params.accountName).and().let {
            if (params.owner == null) {
                it.isNull("owner")
            } else {
                it.eq("owner", params.owner)
            }
        }.and().eq("_id", folderId).queryForFirst()
    }
}
