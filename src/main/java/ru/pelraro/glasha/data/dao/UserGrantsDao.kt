package ru.pelraro.glasha.data.dao

import androidx.room.Dao
import ru.pelraro.data.dao.BaseDao
import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto

/**
 * Stores the system folders and permissions that mailbox owners granted to the user.
 */
@Dao
interface UserGrantsDao : BaseDao<UserGrantsDbDto>
