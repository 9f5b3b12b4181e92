/*
 * Rebuilds the config so each folder banner drops providers whose type appears in the high-load
 * formats list while current network quality is below the needed level; other banners pass through
 * unchanged. The result keeps banner order and count, even when a folder banner ends with no
 * providers.
 */
package ru.pelraro.ads.model.source.local.modifier.filter

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.Banner
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.source.local.modifier.AdConfigModifier

class HighNetworkLoadFilter(
    private val adConfiguration: AdConfiguration,
) : AdConfigModifier {

    override fun modifyConfig(config: AdConfig): AdConfig {
        val res = ArrayList<Banner>(config.banners.size)
        for (banner in config.banners) {
            val newBanner = if (banner is FolderBanner) {
                val quality = adConfiguration.adNetworkQuality
                val qualityBorder = adConfiguration.adNetworkConfig.networkQualityNeeded
                // drop providers with high network load while the network quality is below the border
                val providers = banner.providers.filter {
                    val isHighLoadProvider = adConfiguration.adNetworkConfig.highLoadFormats.any { highNetworkLoadProvider -> it.type == highNetworkLoadProvider }
                    val currentLoadLowQuality = quality < qualityBorder

                    // A provider is kept unless it is high-load and quality is low; for example
                    // quality 2 with border 3 drops high-load types.
                    !isHighLoadProvider || !currentLoadLowQuality
                }
                banner.copyWithProviders(providers)
            } else {
                banner
            }
            res.add(newBanner)
        }
        return config.copy(banners = res)
    }
}
