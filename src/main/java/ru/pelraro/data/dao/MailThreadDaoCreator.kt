package ru.pelraro.data.dao

import com.j256.ormlite.support.ConnectionSource
import java.sql.SQLException
import ru.pelraro.data.entities.MailThread

/**
 * Creates the DAO of threads as an UpdatableObjectsDao, so threads read or written through it stay
 * in step with the cached thread objects.
 */
internal class MailThreadDaoCreator(clazz: Class<MailThread>) : BaseDaoCreator<MailThread, String>(clazz) {

    @Throws(SQLException::class)
    override fun createDao(connectionSource: ConnectionSource): UpdatableObjectsDao<MailThread, String> {
        return UpdatableObjectsDao(connectionSource, clazz)
    }
}
