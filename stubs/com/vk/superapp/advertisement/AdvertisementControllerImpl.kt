// Stand-in for the ad controller that drives the ad SDK: there is no ad service, so no ad ever
// loads. A check or show of a native ad answers "no slots", a banner answers "no ad"; the rest does nothing.
package com.vk.superapp.advertisement

import android.content.Context
import com.vk.superapp.api.dto.ad.AdvertisementType
import com.vk.superapp.api.dto.ad.BannerAdUiData
import com.vk.superapp.api.dto.app.WebAdConfig
import com.vk.superapp.bridges.advertisement.AdvertisementAnalytics
import com.vk.superapp.bridges.advertisement.AdvertisementController
import com.vk.superapp.bridges.dto.AdUserData
import com.vk.superapp.bridges.dto.NoAdError
import org.json.JSONObject

class AdvertisementControllerImpl(
    private val callback: AdvertisementController.OnAdvertisementResultCallback,
    private val bannerCallback: AdvertisementController.OnBannerAdvertisementResultCallback,
) : AdvertisementController {

    override val analytics = AdvertisementAnalytics()

    private val noAd = NoAdError("No ads")

    override fun preload(context: Context, appId: Long, adType: AdvertisementType, webAdConfig: WebAdConfig?, useWaterfall: Boolean, fromCheck: Boolean) {
        if (fromCheck) callback.onAdvertisementNoSlots(adType, true, noAd)
    }

    override fun hasPreloadAd(context: Context, appId: Long, adType: AdvertisementType, useWaterfall: Boolean): Boolean {
        callback.onAdvertisementNoSlots(adType, true, noAd)
        return false
    }

    override fun show(context: Context, appId: Long, adType: AdvertisementType, useWaterfall: Boolean) {
        callback.onAdvertisementNoSlots(adType, false, noAd)
    }

    fun showBannerAd(context: Context, appId: Long, bannerAdUiData: BannerAdUiData) {
        bannerCallback.onNoAd(noAd)
    }

    override fun setData(advertisementData: AdUserData, webAdConfig: WebAdConfig?) = Unit

    override fun loadFacebookToken(context: Context, resultListener: (String) -> Unit) = resultListener("")

    override fun prepareBannerAd(bannerAdUiData: BannerAdUiData, appId: Long, context: Context) = Unit

    override fun resumeBannerAd(context: Context) = Unit

    override fun pauseBannerAd() = Unit

    override fun hideBannerAd() = Unit

    override fun release() = Unit

    override fun getBasicBannerAdInfo(): JSONObject = JSONObject()
}
