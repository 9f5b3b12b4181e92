/*
 * Supplies an untyped DAO for any entity class by its Class.
 */
package ru.pelraro.data.cmd.database.sync.base

import com.j256.ormlite.dao.Dao

interface DaoProvider {
    fun getDao(entityClass: Class<*>): Dao<Any, Any>
}
