package ru.pelraro.ads.model.data

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.mytarget.MyTargetNativeAd
import ru.pelraro.ads.ui.folder.AdsShownCounter
import ru.pelraro.util.log.Logger

/**
 * This class saves banner to queue.
 *
 * Notes:
 * * Queue per type (we don't use common queue/stack). See [AdProviderType].
 * * When we try to poll banner from queue in `isExpired=true` we will try next banner in own queue. See [poll].
 * * Types are ordered by the load time of the first banner in their queue, see [getSortedTypes].
 */
class SavedBannerQueue(
    private val queueConfig: AdConfiguration.SavedBannerQueueConfig,
    private val adsShownCounter: AdsShownCounter,
    private val logger: Logger,
    private val adAnalytics: AdAnalytics,
) {

    private val queues = mutableMapOf<AdProviderType, BannerQueue>()
    /**
     * Lowercased so that the match against type.name.lowercase() ignores case.
     */
    private val supportedTypes = queueConfig.supportedBannerTypes.map { it.toString().lowercase() }.toSet()

    /**
     * We allow to use queue only when there are enough banners were shown
     */
    private fun canUseQueue() =
        queueConfig.isEnabled && adsShownCounter.count >= queueConfig.useAfterAdsShownTimes

    /**
     * bannerTtl is in seconds. For example, a ttl of 3600 expires a banner 3,600,000 ms after
     * load. A missing loadTime counts as 0, so the banner is always expired.
     */
    private fun MyTargetNativeAd.isExpired() =
        (System.currentTimeMillis() - (loadTime ?: 0L)) >= queueConfig.bannerTtl * 1000

    /**
     * Sort types(queues) by queue's first element load time
     */
    private fun getTypesSortedByFirstLoaded(banners: Map<AdProviderType, BannerQueue>) =
        banners
            .map {
                // An empty queue, or a head without a load time, sorts last.
                it.value.peek()?.loadTime.let { loadTime -> if (loadTime != null) loadTime else Long.MAX_VALUE } to it.key
            }
            .sortedBy { it.first }
            .map { it.second }

    private fun removeExpired(banners: MutableMap<AdProviderType, BannerQueue>): MutableMap<AdProviderType, BannerQueue> {
        // Mutates the given map in place, and callers pass the live queues.
        banners.forEach { (type, queue) ->
            val sizeBefore = queue.size
            queue.removeMatching { banner -> banner.isExpired() }
            if (sizeBefore - queue.size > 0) {
                logger.d("Removed ${sizeBefore - queue.size} expired banners for type $type")
            }
        }
        // Empty queues are dropped so that only types with banners are returned.
        banners.entries.removeAll { it.value.isEmpty }
        return banners
    }

    /**
     * Returns sorted list of banner types
     */
    fun getSortedTypes() =
        if (canUseQueue()) getTypesSortedByFirstLoaded(removeExpired(queues)) else emptyList()

    /**
     * Add [banner] to the queue with type [type].
     * Will skip banners that duplicates existing in the queue.
     * Setting [queueConfig.isEnabled] to `false` will skip adding banners.
     */
    fun add(type: AdProviderType, banner: MyTargetNativeAd, bannerIdentityKey: Long?) {
        // Only isEnabled is checked here, so banners are collected before the shown-count
        // threshold allows polling.
        if (!queueConfig.isEnabled) {
            logger.d("Queue is disabled in config")
            return
        }
        val lowercaseType = type.name.lowercase()
        if (!supportedTypes.contains(lowercaseType)) {
            logger.i("Banner with type='${type}' won't be saved: not supported type")
            return
        }
        if (queues[type] == null) {
            logger.d("Create queue for type ${type}")
            queues[type] = BannerQueue()
        }
        val queue = queues[type]!!
        if (queue.size >= queueConfig.maxSizeForType) {
            logger.i("Banner with type='${type}' won't be saved: queue max size reached")
            return
        }
        // With the time fallback, a banner without a key is treated as a duplicate only when added
        // in the same millisecond.
        if (queue.offer(bannerIdentityKey ?: System.currentTimeMillis(), banner)) {
            logger.d("Banner with type='${type}' added to queue. Queue size: ${queue.size}")
        } else {
            logger.i("Banner with type='${type}' wasn't added: duplication")
        }
        // Reached for rejected duplicates too, not only for added banners.
        adAnalytics.adBannerAddedToQueue(type.name)
    }

    /**
     * @return Valid(not expired) banner to show from queue or `null` if queue is empty or can't be used
     */
    fun poll(type: AdProviderType): MyTargetNativeAd? {
        if (!canUseQueue()) {
            logger.w("Poll called when queue can not be used")
            return null
        }
        val queue = queues[type]
        val banner: MyTargetNativeAd?
        if (queue == null || queue.isEmpty) {
            logger.w("Empty queue for type='$type'")
            banner = null
        } else {
            logger.d("Queue size for type=$type is ${queue.size}")
            var tmpBanner: MyTargetNativeAd?
            do {
                // Expired banners are discarded, not requeued. The loop stops at the first valid
                // banner or at null when the queue runs out.
                tmpBanner = queue.poll()
                if (tmpBanner?.isExpired() == true) {
                    logger.i("Banner is expired, try next")
                }
            } while (tmpBanner?.isExpired() == true)
            banner = tmpBanner
            if (banner != null) {
                // Reported only when a valid banner is actually returned.
                adAnalytics.adBannerShownFromQueue(type.name)
                logger.i("Poll banner from queue for type='${type}'. Queue size: ${queue.size}")
            } else {
                logger.d("No valid banner to poll for type='$type'")
            }
        }
        return banner
    }
}
