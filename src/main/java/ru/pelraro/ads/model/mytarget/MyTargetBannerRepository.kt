/*
 * Turns folder banner provider lists into queued myTarget load commands and serves loaded ads back
 * from the shared banner cache. loadBanners stops the queue and filters each folder banner's
 * providers. It builds one command per kept provider, keyed by position and placement id, reorders
 * and queues the commands, then launches one coroutine to start loading. Reads go through
 * fetchCachedBanner, which drops expired ads from the cache, and fetchBannerWithWait can suspend
 * on the queue until a load for its key finishes.
 */
package ru.pelraro.ads.model.mytarget

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.MyTargetProvider
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.mytarget.command.LoadCommand
import ru.pelraro.ads.model.mytarget.command.LoadCommandFactory
import ru.pelraro.ads.utils.AnalyticTimeMeasureUtil
import ru.pelraro.util.log.Logger

class MyTargetBannerRepository(
    private val configuration: AdConfiguration,
    private val bannerCache: MyTargetBannerCache,
    private val logger: Logger,
    private val loadCommandFactory: LoadCommandFactory,
    private val loadQueue: LoadBannerQueue,
    private val bannerLoadScope: CoroutineScope,
) {

    fun fetchBanner(key: MyTargetBannerCache.Key): MyTargetNativeAd? =
        fetchCachedBanner(key).also {
            logger.d("Try fetch banner from cache $key: ${if (it == null) "miss" else "fetched"}")
        }

    /**
     * Checks the cache first; on a miss it suspends on the queue for this key and then reads the
     * cache again, so a banner is returned only if that load stored one, and the wait result is
     * only logged.
     */
    suspend fun fetchBannerWithWait(key: MyTargetBannerCache.Key): MyTargetNativeAd? {
        fetchCachedBanner(key)?.let {
            logger.d("Fetch banner $key: return cached")
            return it
        }

        val waitResult = loadQueue.waitBannerLoad(key)
        return fetchCachedBanner(key).also {
            if (it == null) {
                logger.d("Fetch banner $key: no banner fetched, wait result is $waitResult")
            }
        }
    }

    fun loadBanners(folderBanners: List<FolderBanner>) {
        AnalyticTimeMeasureUtil.recordEvent(AnalyticTimeMeasureUtil.AdLoadEvent.mt_load_start)
        logger.d("Load myTarget banners for folder banners $folderBanners")
        // The queue is stopped before any new commands are added, and loading restarts only
        // through the launch below, once every folder banner is queued.
        loadQueue.stop()
        folderBanners.forEach { folderBanner ->
            val loadCommands = folderBanner.providers.filter {
                // Waterfall indexes are assigned after filtering, so they count only kept
                // providers: for MY_TARGET "12", an unrelated type, MY_TARGET_VIDEO "x" and
                // MY_TARGET_CAROUSEL "7", the first gets index 0 and the last gets 1.
                isLoadable(it.type) && isValidPlacementId(it)
            }.mapIndexed { index, entity ->
                loadCommandFactory.createCommand(
                    provider = entity.toMyTargetProvider(),
                    waterfallIndex = index,
                    cacheKey = MyTargetBannerCache.Key(
                        position = folderBanner.position,
                        placementId = entity.placementId.toInt()
                    )
                )
            }

            loadQueue.addCommands(reorderCommands(loadCommands))
        }
        bannerLoadScope.launch {
            loadQueue.loadNext()
        }
    }

    /**
     * Launches a load for a single provider directly, bypassing the queue, with no cache key or
     * waterfall index passed from this class.
     */
    fun loadUniquePlacementBanner(provider: MyTargetProvider) {
        logger.d("Load myTarget banner for provider $provider")
        bannerLoadScope.launch {
            loadCommandFactory.createCommand(provider).load()
        }
    }

    private fun isLoadable(providerType: AdProviderType): Boolean =
        providerType in myTargetProviderTypes

    /**
     * Logs and rejects ids that do not parse as Int; toMyTargetProvider and the cache key call
     * toInt unchecked, so this filter must run before them.
     */
    private fun isValidPlacementId(entity: AdProviderEntity): Boolean =
        if (entity.placementId.toIntOrNull() != null) {
            true
        } else {
            logger.e("Incorrect placementId ${entity.placementId}")
            false
        }

    private fun AdProviderEntity.toMyTargetProvider(): MyTargetProvider =
        MyTargetProvider(
            providerType = type,
            placementId = placementId.toInt(),
            sourceType = sourceType,
            isPreload = preload,
            isHeavy = heavy,
            mytargetData = mytargetData,
            mytargetPayload = parsePayloadMap(),
            isAutonomous = autonomous,
            choicesExtras = getChoicesExtras()
        )

    private fun fetchCachedBanner(key: MyTargetBannerCache.Key): MyTargetNativeAd? =
        bannerCache.getBanner(key)?.let {
            // An expired banner is evicted on read, so later lookups for the key miss until a new
            // banner is put.
            if (!it.isExpired(bannerCache.bannersTtl)) {
                it
            } else {
                bannerCache.removeBanner(key)
                null
            }
        }

    private fun reorderCommands(commands: List<LoadCommand>): List<LoadCommand> {
        // A heavy provider anywhere in the list takes precedence, so the config-driven reordering
        // below is not applied to that list.
        if (commands.any { it.provider.isHeavy }) {
            return prioritizeDefaultCommand(commands, logger)
        }
        if (needsSpecialLoading(commands)) {
            return commands.reorderCommands(configuration, logger)
        }
        return commands
    }

    private fun needsSpecialLoading(commands: List<LoadCommand>): Boolean {
        if (configuration.mtConfig.useBannerWhileVideoLoad &&
            commands.any { it.provider.providerType == AdProviderType.MY_TARGET_VIDEO }
        ) {
            return true
        }

        if (configuration.mtConfig.useBannerWhileCarouselLoad &&
            commands.any { it.provider.providerType == AdProviderType.MY_TARGET_CAROUSEL }
        ) {
            return true
        }

        return false
    }

    companion object {
        private val myTargetProviderTypes = setOf(
            AdProviderType.MY_TARGET,
            AdProviderType.MY_TARGET_MULTIFORMAT,
            AdProviderType.MY_TARGET_MULTIFORMAT_NATIVE_HOLDER,
            AdProviderType.MY_TARGET_VIDEO,
            AdProviderType.MY_TARGET_CAROUSEL,
            AdProviderType.MY_TARGET_COMBINED
        )
    }
}
