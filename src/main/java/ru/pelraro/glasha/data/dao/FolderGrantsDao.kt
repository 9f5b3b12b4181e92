/*
 * Room queries over the folder-grants table, with writes inherited from BaseDao; getAll reads
 * once, while observeByAccount gives LiveData that Room refreshes when the table changes.
 */
package ru.pelraro.glasha.data.dao

import ru.pelraro.glasha.domain.models.business.GrantsModel
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.TypeConverters
import ru.pelraro.data.dao.BaseDao
import ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto

@Dao
@TypeConverters
interface FolderGrantsDao : BaseDao<FolderGrantsDbDto> {

    @Query("SELECT * FROM ${FolderGrantsDbDto.TABLE}")
    fun getAll(): List<GrantsModel>

    /**
     * NULL accounts never match.
     */
    @Query("SELECT * FROM ${FolderGrantsDbDto.TABLE} where ${FolderGrantsDbDto.COLUMN_ACCOUNT}=:account")
    fun observeByAccount(account: String): LiveData<List<GrantsModel>>
}
