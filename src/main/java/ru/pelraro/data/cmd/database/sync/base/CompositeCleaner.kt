/*
 * Declares deleting rows of a given entity class by a list of primary ids, reporting how many
 * went.
 */
package ru.pelraro.data.cmd.database.sync.base

import java.sql.SQLException

interface CompositeCleaner {

    @Throws(SQLException::class)
    fun deleteByIds(ids: List<*>, clazz: Class<*>): Int
}
