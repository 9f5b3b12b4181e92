package ru.pelraro.ads.model.source.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import ru.pelraro.ads.model.entity.AdTrackingUrlEntity

@Dao
interface AdTrackingDao {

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

    @Query("SELECT * FROM tracking_url")
    suspend fun getTrackingUrls(): List<AdTrackingUrlEntity>

    /**
     * Removes every row in the table.
     */
    @Query("DELETE FROM tracking_url")
    suspend fun deleteTrackingUrls()

    /**
     * Takes every stored row out of the table and hands the rows to the caller, which puts back
     * the ones that are to be retried.
     */
    @Transaction
    suspend fun clearTrackingUrls(): List<AdTrackingUrlEntity> {
        val urls = getTrackingUrls()
        deleteTrackingUrls()
        return urls
    }

}
