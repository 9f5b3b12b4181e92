package ru.pelraro.data.dao

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.support.ConnectionSource
import java.sql.SQLException

/**
 * Makes the DAO of one entity class for the database helper. This one makes ORMLite's plain DAO;
 * subclasses make DAOs that also keep caches or linked tables up to date.
 */
open class BaseDaoCreator<T, ID>(val clazz: Class<T>) {

    @Throws(SQLException::class)
    open fun createDao(connectionSource: ConnectionSource): Dao<T, ID> {
        return DaoManager.createDao<Dao<T, ID>, T>(connectionSource, clazz)
    }
}
