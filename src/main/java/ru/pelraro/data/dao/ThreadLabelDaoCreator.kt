/*
 * Factory that builds a ThreadLabelDao for a connection source, passing along the ThreadLabel
 * class it was given.
 */
package ru.pelraro.data.dao

import com.j256.ormlite.support.ConnectionSource
import ru.pelraro.data.entities.ThreadLabel

public class ThreadLabelDaoCreator(clazz: Class<ThreadLabel>) : BaseDaoCreator<ThreadLabel, Int?>(clazz) {
    override fun createDao(connectionSource: ConnectionSource): ThreadLabelDao {
        return ThreadLabelDao(connectionSource, clazz)
    }
}
