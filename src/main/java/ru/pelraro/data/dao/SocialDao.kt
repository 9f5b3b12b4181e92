package ru.pelraro.data.dao

import androidx.room.Dao
import ru.pelraro.data.entity.SocialEntity

/**
 * Room DAO of the contacts' social network links.
 */
@Dao
interface SocialDao : BaseDao<SocialEntity>
