/*
 * Declares the ad operations callers use: loading appwall ads for every slot or a single slot,
 * reporting banner shows and clicks per slot, and refreshing cache periods.
 */
package ru.pelraro.logic.mytarget

import com.my.target.nativeads.banners.NativeAppwallBanner
import ru.pelraro.error_resolver.interceptor.CommandFutureResult

interface MyTargetAdsManager {
    fun refreshCachePeriods()

    fun handleBannerShow(slot: Int, nativeAppwallBanner: NativeAppwallBanner)

    fun loadAdsForSlot(slot: Int) : CommandFutureResult<*>

    fun handleBannerClick(slot: Int, nativeAppwallBanner: NativeAppwallBanner)

    fun loadAds(callback: LoadAdsListener)

    /**
     * Receives the loaded sections when loading finishes; the element type is left untyped.
     */
    interface LoadAdsListener {
        fun onCompleted(sections: List<*>)
    }
}
