/*
 * Declares a callback-based source for banner config JSON, with a default load and one taking
 * BannersParams, each given banner ids to exclude.
 */
package ru.pelraro.ads.model.source.remote

import ru.pelraro.ads.model.AdProviderType

interface AdConfigProvider {

    fun loadBannersDefault(callback: OnAdLoadedCallback, excludeBanners: List<Long>)

    fun loadBanners(callback: OnAdLoadedCallback, params: BannersParams, excludeBanners: List<Long>)

    interface OnAdLoadedCallback {

        // Receives the loaded config JSON, which may be null.
        fun onAdLoaded(json: String?)

        fun onError()
    }

    data class BannersParams(
        val useHandleData: Boolean,
        val bannerTypes: Set<AdProviderType>,
        val stubsCount: Int,
        val bannersStatsCount: Int
    )
}
