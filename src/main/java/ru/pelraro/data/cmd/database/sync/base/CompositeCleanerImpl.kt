/*
 * Deletes rows by id through whatever DAO the provider supplies for the class, returning the DAO's
 * deleted-row count.
 */
package ru.pelraro.data.cmd.database.sync.base

import java.sql.SQLException

class CompositeCleanerImpl(private val daoProvider: DaoProvider) : CompositeCleaner {

    @Suppress("UNCHECKED_CAST")
    @Throws(SQLException::class)
    override fun deleteByIds(ids: List<*>, clazz: Class<*>): Int {
        // The cast only retypes the list for the DAO; elements are passed as they are.
        return daoProvider.getDao(clazz).deleteIds(ids as Collection<Any>)
    }

}
