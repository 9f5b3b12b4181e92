/*
 * Builds a folder query for an account that leaves out folder id 500006 and every trash,
 * child-trash, spam and drafts folder.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.QueryBuilder
import ru.pelraro.logic.content.FolderType

class LoadThreadFoldersFilter(private val folderDao: Dao<*, *>, private val account: String) {
    /**
     * Each call returns a new QueryBuilder with its where clause set but not yet run, so the
     * caller can extend it or execute it.
     */
    fun buildMailboxQuery(): QueryBuilder<*, *> = folderDao.queryBuilder().apply {
        where()
                .eq("account", account)
                .and()
                .ne("_id", 500006L)
                .and()
                .notIn("type", listOf(FolderType.TRASH.type,
                        FolderType.CHILD_TRASH.type,
                        FolderType.SPAM.type,
                        FolderType.DRAFTS.type))
    }
}
