package ru.pelraro.data.dao

import com.j256.ormlite.support.ConnectionSource
import java.sql.SQLException
import ru.pelraro.data.entities.MailThreadRepresentation

/**
 * Creates a MailThreadRepresentationDao, so changes of thread representations also reach the
 * cached threads.
 */
internal class MailThreadRepresentationDaoCreator(clazz: Class<MailThreadRepresentation>) :
    BaseDaoCreator<MailThreadRepresentation, Int>(clazz) {

    @Throws(SQLException::class)
    override fun createDao(connectionSource: ConnectionSource): MailThreadRepresentationDao {
        return MailThreadRepresentationDao(connectionSource, clazz)
    }
}
