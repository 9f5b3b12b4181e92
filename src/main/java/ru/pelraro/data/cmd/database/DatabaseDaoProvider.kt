/*
 * Supplies an ORMLite DAO, keyed by Any, for any entity class.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao

interface DatabaseDaoProvider {
    fun <T : Any> getDao(entityClass: Class<T>): Dao<T, Any>
}
