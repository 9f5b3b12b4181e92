/*
 * Keeps loaded myTarget native ads in a thread-safe map keyed by position and placement id, with
 * one ad per key, so a put replaces any earlier ad for that key. Expiry is not checked here;
 * bannersTtl is only exposed so callers can test it.
 */
package ru.pelraro.ads.model.mytarget

import java.util.concurrent.ConcurrentHashMap
import ru.pelraro.util.log.Logger

class MyTargetBannerCache(
    val bannersTtl: Int,
    private val logger: Logger,
) {
    data class Key(val position: Int, val placementId: Int)
    private val bannersMap = ConcurrentHashMap<Key, MyTargetNativeAd>()

    fun containsBanner(banner: MyTargetNativeAd): Boolean =
        bannersMap.containsValue(banner)

    fun getBanner(cacheKey: Key): MyTargetNativeAd? =
        bannersMap[cacheKey]

    fun putBanner(cacheKey: Key, banner: MyTargetNativeAd) {
        logger.d("Put banner for $cacheKey")
        bannersMap[cacheKey] = banner
    }

    fun removeBanner(cacheKey: Key) {
        logger.d("Remove banner for $cacheKey")
        bannersMap.remove(cacheKey)
    }

    override fun toString(): String = bannersMap.toString()

    companion object {
        // Position is fixed at -1, so the key depends only on the placement id.
        fun createKey(placementId: Int) = Key(-1, placementId)
    }
}
