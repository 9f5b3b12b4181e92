package ru.pelraro.ads.model.source.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import ru.pelraro.ads.model.entity.AdTrackingUrlEntity

@Dao
internal interface AdTrackingDao {

    /**
     * Room inserts the list in one transaction, so one conflict aborts every row.
     */
    @Insert
    suspend fun insertTrackingUrls(statistics: List<AdTrackingUrlEntity>)

    @Insert
    suspend fun insertTrackingUrl(entity: AdTrackingUrlEntity)

    /**
     * Room matches the row by primary key; if no row matches, nothing is deleted.
     */
    @Delete
    suspend fun deleteTrackingUrl(trackingUrl: AdTrackingUrlEntity)

    /**
     * Removes every row in the table.
     */
    @Query("DELETE FROM AdTrackingUrlEntity")
    suspend fun clearTrackingUrls()

}
