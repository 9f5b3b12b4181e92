/*
 * Lets a merge restrict references: a flag saying whether reference handling is on, plus a builder
 * for the where clause on a reference DAO.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.Where

import java.sql.SQLException

interface ReferenceMergerQuery {

    val isReferenceEnabled: Boolean
    @Throws(SQLException::class)
    fun buildReferenceWhere(referenceDao: Dao<*, *>): Where<*, *>
}
