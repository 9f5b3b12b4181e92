package ru.pelraro.appmetricstracker.internal.session.storage

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room migrations of AppTrackerDatabase.
 */
internal object Migrations {

    /**
     * From version 1 to 2. The store is cleared at every session start anyway, so the tables are
     * rebuilt in the version 2 layout instead of carrying rows over.
     */
    val versionOne = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("DROP TABLE IF EXISTS `SessionModel`")
            db.execSQL("DROP TABLE IF EXISTS `AppMetricModel`")
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `SessionModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`startupType` TEXT NOT NULL)"
            )
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `AppMetricModel` (`metricId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`type` TEXT NOT NULL, `params` TEXT NOT NULL)"
            )
        }
    }
}
