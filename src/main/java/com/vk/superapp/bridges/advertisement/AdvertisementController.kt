/*
 * Declares a controller that loads and shows typed ads, and manages banners, for an app identified
 * by appId. Typed ads use preload, hasPreloadAd and show, and results arrive through
 * OnAdvertisementResultCallback. Banners use prepareBannerAd, resumeBannerAd, pauseBannerAd and
 * hideBannerAd, and results arrive through OnBannerAdvertisementResultCallback. The analytics
 * property exposes an AdvertisementAnalytics that holds request and snapshot state.
 */
package com.vk.superapp.bridges.advertisement

import android.content.Context
import android.view.View
import com.vk.superapp.api.dto.ad.AdvertisementType
import com.vk.superapp.api.dto.ad.BannerAdUiData
import com.vk.superapp.api.dto.app.WebAdConfig
import com.vk.superapp.bridges.dto.AdUserData
import com.vk.superapp.bridges.dto.NoAdError
import org.json.JSONException
import org.json.JSONObject

/**
 * Controller for managing advertisements.
 */
public interface AdvertisementController {

    /**
     * Loads an advertisement.
     */
    public fun preload(
        context: Context,
        appId: Long,
        adType: AdvertisementType,
        webAdConfig: WebAdConfig?,
        useWaterfall: Boolean,
        fromCheck: Boolean
    )

    /**
     * Returns its answer directly, while preload returns nothing.
     */
    public fun hasPreloadAd(context: Context, appId: Long, adType: AdvertisementType, useWaterfall: Boolean): Boolean

    public fun show(context: Context, appId: Long, adType: AdvertisementType, useWaterfall: Boolean)

    public fun setData(advertisementData: AdUserData, webAdConfig: WebAdConfig?)

    /**
     * The token is handed to resultListener instead of being returned.
     */
    public fun loadFacebookToken(context: Context, resultListener: (String) -> Unit)

    public fun prepareBannerAd(bannerAdUiData: BannerAdUiData, appId: Long, context: Context)

    public fun resumeBannerAd(context: Context)

    public fun pauseBannerAd()

    public fun hideBannerAd()

    public fun release()

    public fun getBasicBannerAdInfo(): JSONObject

    /**
     * A single callback for the results of an advertisement.
     */
    public interface OnAdvertisementResultCallback {
        /**
         * The ad is loaded and ready to show.
         */
        @Throws(JSONException::class)
        public fun onAdvertisementLoaded(adType: AdvertisementType, fromCheck: Boolean)

        /**
         * The ad is shown.
         */
        public fun onAdvertisementShow(adType: AdvertisementType)

        /**
         * error defaults to null, so callers may omit it; overriding methods cannot declare their
         * own default.
         */
        public fun onAdvertisementFailed(adType: AdvertisementType, error: NoAdError? = null)

        /**
         * This and the other empty default bodies are optional to implement.
         * onAdvertisementLoaded, onAdvertisementShow, onAdvertisementFailed,
         * onAdvertisementNoSlots and onAdvertisementDenied must be overridden.
         */
        public fun onAdvertisementCompleted(adType: AdvertisementType) {}

        /**
         * Takes fromCheck, like onAdvertisementLoaded, and an optional error.
         */
        @Throws(JSONException::class)
        public fun onAdvertisementNoSlots(adType: AdvertisementType, fromCheck: Boolean, error: NoAdError? = null)

        public fun onAdvertisementDismissed(adType: AdvertisementType) {}

        public fun onAdvertisementDenied(adType: AdvertisementType)

        public fun onAdvertisementClick(adType: AdvertisementType) {}
    }

    public interface OnBannerAdvertisementResultCallback {
        /**
         * The receiver gets the view together with a function it can call with a new width and
         * height.
         */
        public fun onBannerAdReadyToShow(
            bannerAdView: View,
            bannerAdUiData: BannerAdUiData,
            onBannerAdSizeChanged: (width: Int, height: Int) -> Unit
        )
        public fun onShow()
        @Throws(JSONException::class)
        public fun onBannerAdUpdated(error: NoAdError? = null)
        public fun onNoAd(error: NoAdError)
        public fun onError(errorMessage: String)
        public fun onClick()
        public fun onBannerAdClosed()
    }

    /**
     * Each implementation must supply this property.
     */
    public val analytics: AdvertisementAnalytics
}
