package ru.pelraro.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.mytarget.MyTargetAdsManager
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.adapter.AppWallBanner
import ru.pelraro.ui.mytarget.MyTargetAdsAnalytics

internal class CrossPromoInteractorImpl(
    mailAnalytics: MailAppAnalytics,
    private val adsManager: MyTargetAdsManager,
    private val accessor: InteractorAccessor
) : Interactor(), CrossPromoInteractor {

    override val dataChannel = createEventChannel()

    private val analytics = MyTargetAdsAnalytics(mailAnalytics)

    /**
     * A single listener instance is shared by every loadAds call.
     */
    private val loadAdsListener: MyTargetAdsManager.LoadAdsListener = object : MyTargetAdsManager.LoadAdsListener {
        override fun onCompleted(sections: List<Section>?) {
            // A null result posts nothing, so observers get no event for that load.
            sections?.let {
                dataChannel.postValue(CrossPromoInteractor.LoadingAdsEvent.Success(it))
            }
        }
    }

    override fun loadAds() {
        // Denial posts Cancelled and returns true, and the ads manager is never called.
        accessor.runWithAccess(
            onAccessDeniedWithResult = {
                dataChannel.postValue(CrossPromoInteractor.LoadingAdsEvent.Cancelled)
                true
            },
            onAccessGranted = {
                adsManager.loadAds(loadAdsListener)
            }
        )
    }

    override fun onBannerClick(banner: AppWallBanner, position: Int) {
        // The click is tracked before the manager handles it. Both calls use the same slot.
        analytics.trackBannerClick(banner.appwallBanner, position, banner.slot())
        adsManager.handleBannerClick(banner.slot(), banner.appwallBanner)
    }
}
