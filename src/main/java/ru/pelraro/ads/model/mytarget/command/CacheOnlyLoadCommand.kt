/*
 * Checks, without loading anything, whether the cache already holds a usable banner for the
 * command's key: a missing, expired or rejected entry gives NotLoaded, otherwise Loaded.
 */
package ru.pelraro.ads.model.mytarget.command

import ru.pelraro.ads.model.data.MyTargetProvider
import ru.pelraro.ads.model.mytarget.LoadableMyTargetAd
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.util.log.Logger

class CacheOnlyLoadCommand(
    private val cache: MyTargetBannerCache,
    logger: Logger,
    cacheKey: MyTargetBannerCache.Key,
    provider: MyTargetProvider,
    ad: LoadableMyTargetAd,
    launchStrategy: LaunchStrategy
) : LoadCommand(provider, cacheKey, ad, logger, launchStrategy) {

    override suspend fun doLoad(): Result {
        val cached = cache.getBanner(cacheKey)
        return when {
            cached == null -> {
                logger.i("No cached ad for $cacheKey")
                Result.NotLoaded
            }
            // Only the expired case evicts the entry; an entry that the ad rejects as invalid
            // stays in the cache.
            cached.isExpired(cache.bannersTtl) -> {
                logger.i("Cached ad expired for $cacheKey")
                cache.removeBanner(cacheKey)
                Result.NotLoaded
            }
            else -> {
                // Validation is delegated to the ad, and its reason is only logged.
                val validateResult = ad.validate(cached)
                if (!validateResult.isValid) {
                    logger.i("Cached ad is not valid: ${validateResult.notValidReason}")
                    Result.NotLoaded
                } else Result.Loaded
            }
        }
    }
}
