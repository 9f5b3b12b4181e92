/*
 * Supplies the base DAO creator with a MailMessageDao built on a given connection source for the
 * message class it was created with.
 */
package ru.pelraro.data.dao

import com.j256.ormlite.support.ConnectionSource
import java.sql.SQLException
import ru.pelraro.data.entities.MailMessage

internal class MailMessageDaoCreator(clazz: Class<MailMessage>) :
    BaseDaoCreator<MailMessage, String>(clazz) {
    @Throws(SQLException::class)
    override fun createDao(connectionSource: ConnectionSource): MailMessageDao {
        return MailMessageDao(connectionSource, clazz)
    }
}
