/*
 * Room DAO for the AppMetricModel table: insert, wipe, read all or by type, and rewrite one row's
 * params.
 */
package ru.pelraro.appmetricstracker.internal.session.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface MetricsDao {

    /**
     * Returns the new row id that Room generated for metricId.
     */
    @Insert
    fun insert(session: AppMetricModel): Long

    @Query("DELETE FROM AppMetricModel")
    fun clearMetrics()

    @Query("SELECT * FROM AppMetricModel")
    fun getAllMetrics(): List<AppMetricModel>?

    @Query("SELECT * FROM AppMetricModel WHERE type=:type")
    fun getMetricsByType(type: String): List<AppMetricModel>

    @Query("UPDATE AppMetricModel SET params=:params WHERE metricId=:id")
    fun updateParams(id: Long, params: String)
}
