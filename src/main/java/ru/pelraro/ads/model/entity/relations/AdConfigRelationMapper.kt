/*
 * Converts a stored config relation into an AdConfig, turning each banner relation that has
 * providers into a FolderBanner. Every banner gets the config's segment and a filter built from
 * stored include and exclude folder strings.
 */
package ru.pelraro.ads.model.entity.relations

import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.FolderBannerFilter
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdStatisticEntity

/**
 * Copies config fields in order and maps banners; for example, three banners where one has no
 * providers yield two FolderBanners.
 */
fun AdConfigRelation.toAdConfig() = AdConfig(
        adConfig.segment,
        adConfig.version,
        adConfig.ttl,
        adConfig.dateCreated,
        adConfig.preloadEnabled,
        banners.mapBanners(adConfig.segment))

// Banners without any provider are skipped
private fun List<AdBannerRelation>.mapBanners(segment: String): List<FolderBanner> {
    return filter { it.providers.isNotEmpty() }.map {
        // A banner with providers but no folderBanner throws, failing the whole conversion rather
        // than dropping it.
        val folderBanner = it.banner.folderBanner
                ?: throw IllegalStateException("unknown banner type")

        @Suppress("UNCHECKED_CAST")
        FolderBanner(
                segment,
                it.providers as List<AdProviderEntity>,
                it.statistics as List<AdStatisticEntity>,
                folderBanner.settings,
                FolderBannerFilter
                        .fromStrings(folderBanner.filterFolders,
                                folderBanner.excludeFolders),
                folderBanner.closedTime,
                folderBanner.position)
    }
}
