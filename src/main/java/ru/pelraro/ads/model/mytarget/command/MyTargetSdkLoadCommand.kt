/*
 * Abstract base for commands that get a MyTarget native banner either from MyTargetBannerCache or
 * through a supplied MyTargetSdkLoader. Construction evicts the cached banner for the key unless
 * it is still usable. Subclasses call loadCachedOrFresh, which reuses a usable cached banner after
 * validation or falls through to loadFromSdkInternal. That path loads via the SDK, optionally
 * loads extra content, caches and validates the banner, and reports funnel and timing analytics,
 * mapping each outcome to Result.Loaded or Result.NotLoaded.
 */
package ru.pelraro.ads.model.mytarget.command

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.AdFunnelAnalytics
import ru.pelraro.ads.model.data.MyTargetProvider
import ru.pelraro.ads.model.mytarget.ExtraContentLoader
import ru.pelraro.ads.model.mytarget.LoadableMyTargetAd
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.model.mytarget.MyTargetNativeAd
import ru.pelraro.ads.model.mytarget.evaluateEffectiveType
import ru.pelraro.ads.utils.AnalyticTimeMeasureUtil
import ru.pelraro.util.log.Logger

abstract class MyTargetSdkLoadCommand(
    cacheKey: MyTargetBannerCache.Key,
    provider: MyTargetProvider,
    ad: LoadableMyTargetAd,
    private val bannersCache: MyTargetBannerCache,
    private val config: AdConfiguration,
    logger: Logger,
    launchStrategy: LoadCommand.LaunchStrategy,
    private val adAnalytics: AdAnalytics,
    private val adFunnelAnalytics: AdFunnelAnalytics,
    private val extraContentLoader: ExtraContentLoader?
) : LoadCommand(provider, cacheKey, ad, logger, launchStrategy) {
    /**
     * Built once per command; each timed event sends a copy with the elapsed time filled in.
     */
    private val analyticInfo = AdAnalytics.AdAnalyticInfo(
        placementId = provider.placementId.toString(),
        type = provider.providerType,
        sourceType = provider.sourceType,
        position = cacheKey.position.toString()
    )

    init {
        // Runs at construction: a cached banner failing isCacheUsable is evicted at once, while a
        // usable one is kept for loadCachedOrFresh.
        if (isCacheUsable(bannersCache.getBanner(cacheKey), provider)){
            logger.d("Don't clear cache for $cacheKey, banner can be used")
        } else {
            bannersCache.removeBanner(cacheKey)
        }
    }

    /**
     * All times count from startTime: if the SDK finishes 400 ms after start and extra content 300
     * ms later, the extra-content events get 300 ms since endTime and 700 ms total.
     */
    private suspend fun loadFromSdkInternal(sdkLoader: MyTargetSdkLoader): Result {
        val startTime = System.currentTimeMillis()
        adFunnelAnalytics.dispatchEvent(
            AdFunnelAnalytics.AnalyticEvent.BANNER_START_LOAD,
            analyticInfo
        )
        var endTime: Long
        val result = sdkLoader.load(ad, provider.placementId, provider.mytargetPayload, provider.mytargetData)
        // endTime is set only on this branch; the else branch always returns, so every later read
        // of endTime follows this assignment.
        val loadTime = if (result is Loaded) {
            endTime = System.currentTimeMillis()
            endTime - startTime
        } else {
            val bannerInfo = analyticInfo.copy(
                time = System.currentTimeMillis() - startTime
            )
            // A reason is sent only when the result is NotLoaded; any other non-Loaded result
            // reports null.
            adFunnelAnalytics.dispatchEvent(
                AdFunnelAnalytics.AnalyticEvent.BANNER_LOAD_FAILED,
                bannerInfo,
                (result as? NotLoaded)?.reason
            )
            return Result.NotLoaded
        }

        var extraContentResult: ExtraContentLoader.LoadResult? = null
        // Without an extraContentLoader, extraContentResult stays null and the when below takes
        // its empty branch.
        extraContentLoader?.let {
            adAnalytics.adMtStartExtraLoad(
                provider = provider,
                loadTime
            )
            extraContentResult = it.loadExtraContent(result.banner)
        }

        // The banner is cached before the extra-content outcome and validation are checked, so it
        // stays cached even when a later step returns NotLoaded.
        bannersCache.putBanner(cacheKey, result.banner)
        trackLoadFinished()

        when (extraContentResult) {
            ExtraContentLoader.LoadResult.SUCCESS -> {
                adAnalytics.adMtExtraLoaded(
                    provider = provider,
                    System.currentTimeMillis() - endTime,
                    System.currentTimeMillis() - startTime
                )
            }

            ExtraContentLoader.LoadResult.FAILED -> {
                adAnalytics.adMtExtraLoadFailed(
                    provider = provider,
                    System.currentTimeMillis() - endTime,
                    System.currentTimeMillis() - startTime
                )
                // Failed extra content makes the whole load NotLoaded, skipping adMtLoadFinished
                // and validation.
                return Result.NotLoaded
            }

            else -> {
                //do nothing
            }
        }

        adAnalytics.adMtLoadFinished(
            provider = provider,
            effectiveType = result.banner.evaluateEffectiveType(provider.providerType, config.multiformatConfig),
            time = System.currentTimeMillis() - startTime
        )
        // Validation comes after adMtLoadFinished, so an invalid banner is reported both as
        // finished and as not valid.
        val validateResult = ad.validate(result.banner)

        if (!validateResult.isValid) {
            adAnalytics.adMtNotValid(provider.providerType.name, provider.placementId, notValidReason = validateResult.notValidReason)
            return Result.NotLoaded
        }

        adFunnelAnalytics.dispatchEvent(
            AdFunnelAnalytics.AnalyticEvent.BANNER_LOADED,
            analyticInfo.copy(
                time = System.currentTimeMillis() - startTime
            )
        )
        return Result.Loaded
    }

    /**
     * @see ru.pelraro.ads.model.mytarget.command.MyTargetSdkLoadCommand.loadFromSdkInternal
     */
    private fun trackLoadFinished() {
        AnalyticTimeMeasureUtil.recordEvent(AnalyticTimeMeasureUtil.AdLoadEvent.mt_load_finish)
        val prefixName = provider.providerType.toString().lowercase()
        AnalyticTimeMeasureUtil.reportLoadTime(
            type = prefixName,
            source = provider.providerType.name,
            placementId = provider.placementId.toString(),
            adAnalytics = adAnalytics
        )
    }

    protected suspend fun loadCachedOrFresh(sdkLoader: MyTargetSdkLoader): Result {
        val nativeAd = bannersCache.getBanner(cacheKey)

        // A usable cached banner skips the SDK call but is still validated, so it can yield
        // NotLoaded without being evicted.
        return if (nativeAd != null && isCacheUsable(nativeAd, provider)) {
            adAnalytics.adMtBannerLoadSkipped(provider.providerType.name, provider.placementId)
            val validate = ad.validate(nativeAd)
            when {
                !validate.isValid -> {
                    adAnalytics.adMtNotValid(provider.providerType.name, provider.placementId, validate.notValidReason)
                    Result.NotLoaded
                }

                else -> Result.Loaded
            }
        } else {
            // The unusable entry is removed before the SDK request, so it does not stay cached
            // while the request runs.
            bannersCache.removeBanner(cacheKey)
            loadFromSdkInternal(sdkLoader)
        }
    }

    /**
     * Usable means non-null, format listed in supportedFormats or a preload provider, not flagged
     * isLoaded, and not expired under bannersTtl.
     */
    private fun isCacheUsable(nativeAd: MyTargetNativeAd?, provider: MyTargetProvider) = nativeAd != null &&
            (config.supportedFormats.contains(provider.providerType.name) || provider.isPreload) &&
            !nativeAd.isLoaded &&
            !nativeAd.isExpired(bannersCache.bannersTtl)
}
