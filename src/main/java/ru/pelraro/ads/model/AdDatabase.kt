/*
 * Declares the Room database for ad configs, banners, providers, statistics and tracking URLs, and
 * keeps one shared instance per process. Callers obtain it through getDatabase and reach each
 * table through the DAO getters, whose bodies Room generates.
 */
package ru.pelraro.ads.model

import android.content.Context
import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.DeleteColumn
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import ru.pelraro.ads.model.entity.AdBannerEntity
import ru.pelraro.ads.model.entity.AdConfigEntity
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.entity.AdTrackingUrlEntity
import ru.pelraro.ads.model.source.local.dao.AdBannerDao
import ru.pelraro.ads.model.source.local.dao.AdConfigDao
import ru.pelraro.ads.model.source.local.dao.AdProviderDao
import ru.pelraro.ads.model.source.local.dao.AdStatisticDao
import ru.pelraro.ads.model.source.local.dao.AdTrackingDao

/**
 * Version 2 drops the isFirstShow column from adStatistic and adds the tracking URL table; versions
 * 3 to 6 add provider columns. Bumping the version again needs another migration entry or Room
 * cannot open existing files.
 */
@Database(
        entities = [AdConfigEntity::class, AdBannerEntity::class, AdProviderEntity::class, AdStatisticEntity::class,
            AdTrackingUrlEntity::class],
        version = 6,
        autoMigrations = [
            AutoMigration(
                    from = 1,
                    to = 2,
                    spec = AdDatabase.From1To2::class
            ),
            AutoMigration(from = 2, to = 3),
            AutoMigration(from = 3, to = 4),
            AutoMigration(from = 4, to = 5),
            AutoMigration(from = 5, to = 6)
        ])
abstract class AdDatabase : RoomDatabase() {

    /**
     * Room implements these abstract getters in its generated subclass, and callers do all reads
     * and writes of the five tables through them.
     */
    abstract fun getConfigDao(): AdConfigDao
    abstract fun getBannerDao(): AdBannerDao
    abstract fun getProviderDao(): AdProviderDao
    abstract fun getStatisticDao(): AdStatisticDao
    abstract fun getTrackingDao(): AdTrackingDao

    /**
     * Room needs this spec because it cannot tell a dropped column apart from other schema changes
     * by comparing schemas alone.
     */
    @DeleteColumn(tableName = "adStatistic", columnName = "isFirstShow")
    class From1To2 : AutoMigrationSpec

    companion object {
        @Volatile
        private var instance: AdDatabase? = null

        /**
         * Returns the cached instance without locking when it exists; otherwise it locks on the
         * companion, checks again, and builds the database file named ad_database only once.
         */
        fun getDatabase(context: Context): AdDatabase {
            return instance ?: synchronized(this) {
                // another thread may have created the database while this one was waiting
                instance ?: run {
                    // The application context keeps the process-wide singleton from holding an
                    // Activity alive.
                    val appContext = context.applicationContext
                    val newInstance = Room.databaseBuilder(appContext, AdDatabase::class.java, "ad_database").build()
                    instance = newInstance
                    newInstance
                }
            }
        }
    }
}
