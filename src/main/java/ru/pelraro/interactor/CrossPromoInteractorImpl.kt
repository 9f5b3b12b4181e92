/*
 * Loads cross-promotion ads through MyTargetAdsManager once access is granted. The listener and
 * the cancel path post to the same channel, which loadingAdsEvents exposes, so subscribers see
 * either Success with the sections or Cancelled. Banner clicks go to analytics first, then to the
 * ads manager.
 */
package ru.pelraro.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.mytarget.MyTargetAdsManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.adapter.AppWallBanner
import ru.pelraro.ui.mytarget.MyTargetAdsAnalytics

internal class CrossPromoInteractorImpl(
    mailAnalytics: MailAppAnalytics,
    private val adsManager: MyTargetAdsManager,
    private val accessor: InteractorAccessor
) : Interactor(), CrossPromoInteractor {

    private val dataChannel = createEventChannel<CrossPromoInteractor.LoadingAdsEvent>()

    private val analytics = MyTargetAdsAnalytics(mailAnalytics)

    /**
     * A single listener instance serves every loadAds call, so each completed load posts its own
     * Success event.
     */
    private val loadAdsListener: MyTargetAdsManager.LoadAdsListener = object : MyTargetAdsManager.LoadAdsListener {
        override fun onCompleted(sections: List<*>) {
            dataChannel.postValue(CrossPromoInteractor.LoadingAdsEvent.Success(sections))
        }
    }

    override fun loadAds() {
        // A cancelled access request posts Cancelled and returns true; the ads manager is not called.
        accessor.runWithAccess(
            onCancelled = {
                dataChannel.postValue(CrossPromoInteractor.LoadingAdsEvent.Cancelled)
                true
            },
            onAccessDenied = null,
            action = {
                adsManager.loadAds(loadAdsListener)
            }
        )
    }

    override fun loadingAdsEvents(): DataChannel<CrossPromoInteractor.LoadingAdsEvent> = dataChannel

    override fun registerBannerClick(banner: AppWallBanner, position: Int) {
        // The click is recorded with its list position and slot before the manager handles it with
        // the same slot.
        analytics.trackBannerClick(banner.appwallBanner, position, banner.slot())
        adsManager.handleBannerClick(banner.slot(), banner.appwallBanner)
    }
}
