/*
 * Picks an extra-content loader for an ad type and hands it the shared config, carousel image
 * loader, logger and analytics.
 */
package ru.pelraro.ads.model.mytarget

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.AdProviderType.MY_TARGET_CAROUSEL
import ru.pelraro.ads.model.AdProviderType.MY_TARGET_COMBINED
import ru.pelraro.ads.model.AdProviderType.MY_TARGET_VIDEO
import ru.pelraro.util.log.Logger

class ExtraContentLoaderFactory(
    private val config: AdConfiguration,
    private val carouselImageLoader: CarouselImageLoader,
    private val logger: Logger,
    private val analytics: AdAnalytics
) {
    fun createLoader(adType: AdProviderType): ExtraContentLoader? = when {
        adType == MY_TARGET_COMBINED -> {
            CombinedExtraContentLoader(config, carouselImageLoader, logger, analytics)
        }
        // Video gets a loader only while video is enabled in config; every other case returns
        // null, which means no extra-content loader.
        adType == MY_TARGET_CAROUSEL || (adType == MY_TARGET_VIDEO && config.mtConfig.isVideoEnabled) -> {
            CarouselCardsLoader(config, carouselImageLoader, logger, analytics, adType)
        }
        else -> null
    }
}
