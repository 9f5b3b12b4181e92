/*
 * SDK load command that LoadCommandFactory falls back to when the provider's source type is
 * neither BANNER_QUEUE nor CACHE_ONLY and it has no mytargetData; only the loader differs from the
 * handle-data variant.
 */
package ru.pelraro.ads.model.mytarget.command

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.AdFunnelAnalytics
import ru.pelraro.ads.model.data.MyTargetProvider
import ru.pelraro.ads.model.mytarget.ExtraContentLoader
import ru.pelraro.ads.model.mytarget.LoadableMyTargetAd
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.util.log.Logger

class LoadByPlacementCommand(
    private val loaderFactory: MyTargetSdkLoaderFactory,
    cacheKey: MyTargetBannerCache.Key,
    provider: MyTargetProvider,
    ad: LoadableMyTargetAd,
    bannerCache: MyTargetBannerCache,
    configuration: AdConfiguration,
    logger: Logger,
    launchStrategy: LaunchStrategy,
    adAnalytics: AdAnalytics,
    adFunnelAnalytics: AdFunnelAnalytics,
    extraContentLoader: ExtraContentLoader?
) : MyTargetSdkLoadCommand(
    cacheKey,
    provider,
    ad,
    bannerCache,
    configuration,
    logger,
    launchStrategy,
    adAnalytics,
    adFunnelAnalytics,
    extraContentLoader
) {
    /**
     * A fresh placement loader with a child logger is built on each doLoad call and handed to
     * loadCachedOrFresh, which is shared with HandleDataLoadCommand.
     */
    override suspend fun doLoad(): Result = loadCachedOrFresh(
        loaderFactory.createPlacementLoader(logger.createLogger("MyTargetPlacementLoader"))
    )
}
