/*
 * Supplies the base DAO creator with a MessageLabelDao built on a given connection source for the
 * label class it was created with.
 */
package ru.pelraro.data.dao

import com.j256.ormlite.support.ConnectionSource
import java.sql.SQLException
import ru.pelraro.data.entities.MessageLabel

internal class MessageLabelDaoCreator(clazz: Class<MessageLabel>) :
    BaseDaoCreator<MessageLabel, Int>(clazz) {
    @Throws(SQLException::class)
    override fun createDao(connectionSource: ConnectionSource): MessageLabelDao {
        return MessageLabelDao(connectionSource, clazz)
    }
}
