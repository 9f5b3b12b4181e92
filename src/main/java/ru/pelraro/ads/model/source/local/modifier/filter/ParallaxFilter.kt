/*
 * Narrows the config to folder banners whose primary provider is RB_SERVER_PARALLAX when any
 * exist; otherwise it keeps every other banner unchanged.
 */
package ru.pelraro.ads.model.source.local.modifier.filter

import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.source.local.modifier.AdConfigModifier

class ParallaxFilter : AdConfigModifier {

    override fun modifyConfig(config: AdConfig): AdConfig {
        val (parallaxBanners, other) = config.banners.partition { it is FolderBanner && it.primaryProvider.type == AdProviderType.RB_SERVER_PARALLAX }
        return config.copy(
            banners = if (parallaxBanners.isEmpty()) other else parallaxBanners,
        )
    }
}
