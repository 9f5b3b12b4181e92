/*
 * Supplies a reference merger query that selects the mail entity references held in one folder of
 * one account.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.Where
import ru.pelraro.logic.content.MailEntityContainerType

class MailEntityReferenceInFolderMergerQuery(private val accountName: String,
                                             private val folderId: Long,
                                             private val isSortAscending: Boolean)
    : ReferenceMergerQuery {
    /**
     * Matches rows whose container type is FOLDER and whose container id equals the given folder
     * id.
     */
    override fun buildReferenceWhere(referenceDao: Dao<*, *>): Where<*, *> {
        return referenceDao.queryBuilder()
                .where()
                .eq("account", accountName)
                .and()
                .eq("container_type", MailEntityContainerType.FOLDER)
                .and()
                .eq("container_id", folderId)
    }

    /**
     * References are enabled only when sorting ascending, and descending order turns them off.
     */
    override val isReferenceEnabled: Boolean
        get() = isSortAscending
}
