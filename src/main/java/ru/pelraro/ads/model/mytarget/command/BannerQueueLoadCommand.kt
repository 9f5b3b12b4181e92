/*
 * Fills a banner cache slot from a saved banner queue rather than the network, polling one saved
 * ad for the provider's type and storing it under the command's key.
 */
package ru.pelraro.ads.model.mytarget.command

import ru.pelraro.ads.model.data.MyTargetProvider
import ru.pelraro.ads.model.data.SavedBannerQueue
import ru.pelraro.ads.model.mytarget.LoadableMyTargetAd
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.util.log.Logger

class BannerQueueLoadCommand(
    private val savedBannerQueue: SavedBannerQueue,
    private val bannersCache: MyTargetBannerCache,
    logger: Logger,
    cacheKey: MyTargetBannerCache.Key,
    provider: MyTargetProvider,
    ad: LoadableMyTargetAd,
    launchStrategy: LaunchStrategy
) : LoadCommand(provider, cacheKey, ad, logger, launchStrategy) {

    /**
     * An unfinished command polls the queue here instead of suspending, then records that outcome,
     * so a later load() returns it unchanged.
     */
    override suspend fun awaitResult(): Result =
        if (deferred.isCompleted) super.awaitResult()
        else loadFromQueue().also { deferred.complete(it) }

    override suspend fun doLoad(): Result = loadFromQueue(logger)

    private fun loadFromQueue(logger: Logger? = null): Result {
        val savedAd = savedBannerQueue.poll(provider.providerType)
        // Cleared even when the poll comes back empty.
        bannersCache.removeBanner(cacheKey)
        return if (savedAd == null) {
            logger?.i("No saved ad in queue for ${provider.providerType}")
            Result.NotLoaded
        } else Result.Loaded.also { bannersCache.putBanner(cacheKey, savedAd) }
    }
}
