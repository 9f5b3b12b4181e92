/*
 * SDK load command that LoadCommandFactory picks when the provider carries mytargetData; it adds
 * nothing but the choice of loader and leaves the rest to loadCachedOrFresh in
 * MyTargetSdkLoadCommand.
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

class HandleDataLoadCommand(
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
     * A fresh handle-data loader with a child logger is built on each doLoad call;
     * LoadCommand.load calls doLoad only while no result is stored.
     */
    override suspend fun doLoad(): Result = loadCachedOrFresh(
        loaderFactory.createHandleDataLoader(logger.createLogger("MyTargetHandleDataLoader"))
    )
}
