/*
 * Contract for loading cross-promotion ad sections and reporting banner clicks. Results arrive as
 * LoadingAdsEvent values on the channel that loadingAdsEvents returns.
 */
package ru.pelraro.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.adapter.AppWallBanner

interface CrossPromoInteractor {

    fun loadingAdsEvents(): DataChannel<LoadingAdsEvent>

    fun loadAds()

    fun registerBannerClick(banner: AppWallBanner, position: Int)

    sealed class LoadingAdsEvent {
        object Cancelled : LoadingAdsEvent()
        data class Success(val sections: List<*>) : LoadingAdsEvent()
    }
}
