/*
 * Merges a newly loaded config with the current one by banner position, keeping the current folder
 * banner wherever the new primary provider type is incompatible with it. Expired picks are
 * dropped; with no current config, an empty list, or nothing left, the new config is returned as
 * is.
 */
package ru.pelraro.ads.model.source.local.modifier.filter

import android.util.SparseArray
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.source.local.modifier.AdConfigModifier

internal class TypeComparisonFilter(
    private val currentConfig: AdConfig?,
    private val foregroundNotReloadable: List<AdProviderType>
) : AdConfigModifier {

    private fun typesInSameGroup(curType: AdProviderType, newType: AdProviderType): Boolean {
        if (curType == newType) {
            return true
        }

        // Differing types are compatible only when neither is in foregroundNotReloadable.
        return !foregroundNotReloadable.contains(curType) && !foregroundNotReloadable.contains(
            newType
        )
    }

    override fun modifyConfig(config: AdConfig): AdConfig {
        currentConfig ?: return config
        if (foregroundNotReloadable.isEmpty()) {
            return config
        }
        val curConfigBanners = currentConfig.banners.filterIsInstance<FolderBanner>()
        val newConfigBannersMap = SparseArray<FolderBanner>()
        // If two new banners share a position, the later one wins.
        config.banners.filterIsInstance<FolderBanner>().forEach {
            newConfigBannersMap.put(it.position, it)
        }
        // Only current positions survive, so new banners at other positions are lost; a position
        // absent from the new config keeps the current banner.
        val banners = curConfigBanners.map { it.position to it }.mapNotNull { (index, curBanner) ->
            val newBanner = newConfigBannersMap[index] ?: curBanner

            val curType = curBanner.primaryProvider.type
            val newType = newBanner.primaryProvider.type
            val newIncompatibleToCurr = !typesInSameGroup(curType, newType)
            val banner = if (newIncompatibleToCurr) {
                curBanner
            } else {
                newBanner
            }
            banner.takeIf {
                !it.isExpired
            }
        }
        return when {
            banners.isEmpty() -> config
            else -> config.copy(banners = banners)
        }
    }
}
