package ru.pelraro.ads.model.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.dto.toAdConfigEntity
import ru.pelraro.ads.model.dto.toFolderBannerEntity
import ru.pelraro.ads.model.entity.AdBannerEntity
import ru.pelraro.ads.model.entity.AdConfigEntity
import ru.pelraro.ads.model.entity.relations.AdConfigRelation

/**
 * Stores one ad config at a time: saving a config replaces the stored one together with its
 * banners, providers and statistics.
 */
@Dao
abstract class AdConfigDao {

    @Insert
    abstract suspend fun insert(config: AdConfigEntity): Long

    @Query("delete from ad_config")
    abstract suspend fun deleteAll()

    @Transaction
    @Query("select * from ad_config order by date_created desc limit 1")
    abstract suspend fun getLatestConfig(): AdConfigRelation?

    suspend fun getConfig(): AdConfigRelation? = getLatestConfig()

    /**
     * Replaces the stored config by [adConfig]; banners, providers and statistics are written
     * with the ids given to their parents.
     */
    @Transaction
    open suspend fun saveConfig(
        adConfig: AdConfig,
        adBannerDao: AdBannerDao,
        adProviderDao: AdProviderDao,
        adStatisticDao: AdStatisticDao
    ) {
        deleteAll()
        val configId = insert(toAdConfigEntity(adConfig))
        adConfig.banners.filterIsInstance<FolderBanner>().forEach { banner ->
            val bannerId = adBannerDao.insertBanner(
                AdBannerEntity(folderBanner = toFolderBannerEntity(banner), configId = configId)
            )
            banner.providers.forEach { adProviderDao.insertProvider(it.withBannerId(bannerId)) }
            adStatisticDao.insertStatistics(banner.getSources().map { it.withBannerId(bannerId) })
        }
    }

    /** Saves [adConfig] as the only stored config and reads it back with the ids it got. */
    suspend fun insertConfig(
        adConfig: AdConfig,
        adBannerDao: AdBannerDao,
        adProviderDao: AdProviderDao,
        adStatisticDao: AdStatisticDao
    ): AdConfigRelation {
        saveConfig(adConfig, adBannerDao, adProviderDao, adStatisticDao)
        return checkNotNull(getLatestConfig()) { "Saved ad config is not stored" }
    }
}
