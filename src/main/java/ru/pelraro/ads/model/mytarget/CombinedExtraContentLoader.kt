/*
 * Loads extra content for combined ads. Banners with carousel images go to a CarouselCardsLoader
 * using the carousel provider type, so the video skip rule never applies to them. Banners without
 * images succeed at once with nothing loaded.
 */
package ru.pelraro.ads.model.mytarget

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.util.log.Logger

internal class CombinedExtraContentLoader(
    private val config: AdConfiguration,
    private val carouselImageLoader: CarouselImageLoader,
    private val logger: Logger,
    private val analytics: AdAnalytics,
) : ExtraContentLoader {
    override suspend fun loadExtraContent(banner: MyTargetNativeAd): ExtraContentLoader.LoadResult {
        return if (banner.images.isNotEmpty()) {
            // A new CarouselCardsLoader is built on each call, and no state is kept between calls.
            CarouselCardsLoader(
                config = config,
                carouselImageLoader = carouselImageLoader,
                logger = logger,
                analytics = analytics,
                adType = AdProviderType.MY_TARGET_CAROUSEL
            ).loadExtraContent(banner)
        } else {
            logger.d("No need to load extra content for combined")
            ExtraContentLoader.LoadResult.SUCCESS
        }
    }
}
