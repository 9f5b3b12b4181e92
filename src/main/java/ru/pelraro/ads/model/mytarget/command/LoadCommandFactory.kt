/*
 * Builds the LoadCommand for one provider entry, sharing one banner cache, saved queue, logger,
 * pair of analytics objects and configuration across every command it creates. The caller gives
 * the provider, its waterfall position and optionally a cache key; the factory derives the launch
 * strategy, creates the ad and its extra content loader, then picks the subclass.
 */
package ru.pelraro.ads.model.mytarget.command

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.AdFunnelAnalytics
import ru.pelraro.ads.model.data.MyTargetProvider
import ru.pelraro.ads.model.data.SavedBannerQueue
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.mytarget.ExtraContentLoaderFactory
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.model.mytarget.MyTargetLoadableAdFactory
import ru.pelraro.util.log.Logger

class LoadCommandFactory(
    private val adFactory: MyTargetLoadableAdFactory,
    private val bannersCache: MyTargetBannerCache,
    private val savedBannerQueue: SavedBannerQueue,
    private val sdkLoaderFactory: MyTargetSdkLoaderFactory,
    private val logger: Logger,
    private val adAnalytics: AdAnalytics,
    private val adFunnelAnalytics: AdFunnelAnalytics,
    private val extraContentLoaderFactory: ExtraContentLoaderFactory,
    private val configuration: AdConfiguration
) {

    fun createCommand(
        provider: MyTargetProvider,
        waterfallIndex: Int = 0,
        cacheKey: MyTargetBannerCache.Key = MyTargetBannerCache.createKey(provider.placementId)
    ): LoadCommand {
        // Only the first waterfall position forces a load: index 0 gives Always, while index 1, 2
        // or a negative index gives IfNotLoaded.
        val launchStrategy = if (waterfallIndex == 0) LoadCommand.LaunchStrategy.Always
        else LoadCommand.LaunchStrategy.IfNotLoaded
        val ad = adFactory.createAd(provider.providerType)
        // The loader is chosen by the created ad's type, not by the provider's type.
        val extraContentLoader = extraContentLoaderFactory.createLoader(ad.type)

        // Branch order matters: a BANNER_QUEUE or CACHE_ONLY source type wins even when
        // mytargetData is set; otherwise non-null mytargetData selects the handle-data SDK
        // command, and anything else loads by placement.
        return when {
            provider.sourceType == AdProviderEntity.SourceType.BANNER_QUEUE -> BannerQueueLoadCommand(
                savedBannerQueue,
                bannersCache,
                logger,
                cacheKey,
                provider,
                ad,
                launchStrategy
            )
            provider.sourceType == AdProviderEntity.SourceType.CACHE_ONLY -> CacheOnlyLoadCommand(
                bannersCache,
                logger,
                cacheKey,
                provider,
                ad,
                launchStrategy
            )
            provider.mytargetData != null -> HandleDataLoadCommand(
                sdkLoaderFactory,
                cacheKey,
                provider,
                ad,
                bannersCache,
                configuration,
                logger,
                launchStrategy,
                adAnalytics,
                adFunnelAnalytics,
                extraContentLoader
            )
            else -> LoadByPlacementCommand(
                sdkLoaderFactory,
                cacheKey,
                provider,
                ad,
                bannersCache,
                configuration,
                logger,
                launchStrategy,
                adAnalytics,
                adFunnelAnalytics,
                extraContentLoader
            )
        }
    }
}
