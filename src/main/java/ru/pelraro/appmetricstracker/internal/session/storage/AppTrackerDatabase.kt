/*
 * Room database holding the session and metric tables at schema version 2, with one DAO per table.
 */
package ru.pelraro.appmetricstracker.internal.session.storage

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [SessionModel::class, AppMetricModel::class], version = 2, exportSchema = false)
abstract class AppTrackerDatabase : RoomDatabase() {

    abstract val sessionDao: SessionDao

    abstract val metricsDao: MetricsDao

}
