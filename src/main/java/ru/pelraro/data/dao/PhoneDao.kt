package ru.pelraro.data.dao

import androidx.room.Dao
import ru.pelraro.data.entity.PhoneEntity

/**
 * Room DAO of the contacts' phone numbers.
 */
@Dao
interface PhoneDao : BaseDao<PhoneEntity>
