/*
 * Drives one myTarget web banner in a folder: showBanner records a start time and asks the holder
 * to load the placement, and the holder's callbacks return through AdLoadingListenerImpl to the
 * binder's handlers. Each handler notifies the load-complete listener or the holder, then sends
 * one analytics event tagged with the myTargetWeb format and the current provider index. Request
 * success and error events also carry the measured load time.
 */
package ru.pelraro.ads.ui.folder.mytarget.web

import java.lang.ref.WeakReference
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.utils.LoadAdsTimeFormatter
import ru.pelraro.util.log.Logger

internal class MyTargetWebBannerBinder(
    banner: FolderBanner,
    private val analytics: AdAnalytics,
    logger: Logger,
    bannerVisibleListener: OnBannerVisibleListener,
    private val loadCompleteListener: OnAdLoadCompleteListener
) : AbstractBannerBinder<MyTargetBannerWebHolder>(banner, analytics, logger, bannerVisibleListener) {

    companion object {
        const val FORMAT_MT_WEB = "myTargetWeb"
    }

    /**
     * Both stay at -1 until set, the start by showBanner and the end by the request handlers.
     */
    private var requestStartTime: Long = -1
    private var requestEndTime: Long = -1

    private fun formatLoadTime(): String {
        // Example: a start of 1000 ms and an end of 1350 ms give 350, which the formatter turns
        // into the analytics string.
        val loadTime = requestEndTime - requestStartTime
        return LoadAdsTimeFormatter.toAnalyticsString(loadTime)
    }

    class AdLoadingListenerImpl(binder: MyTargetWebBannerBinder) : AdLoadingListener {
        /**
         * Holds the binder weakly; once it has been collected, each callback is dropped silently.
         */
        private val binderRef = WeakReference(binder)

        override fun onAdLoading() {
            binderRef.get()?.onBannerShown()
        }

        override fun onAdFailed(reason: String) {
            binderRef.get()?.onRequestError(reason)
        }

        override fun onAdLoaded() {
            binderRef.get()?.onRequestSuccess()
        }

        override fun onAdClicked() {
            binderRef.get()?.onClick()
        }

    }

    override fun showBanner() {
        requestStartTime = System.currentTimeMillis()
        val impl = AdLoadingListenerImpl(this)
        // When no holder is attached nothing is loaded, though the start time has already been
        // recorded.
        bannerHolder?.loadAd(adProviderEntity.placementId.toInt(), impl)
    }

    fun onClick() {
        bannerHolder?.performClick()
        analytics.adMTBannerClick(
            banner.position, banner.indexOfCurrentProvider(), FORMAT_MT_WEB,
            banner.primaryProvider.placementId, banner.primaryProvider.type.name,
            banner.primaryProvider.displayType.name, 0L
        )
    }

    fun onRequestError(reason: String) {
        loadCompleteListener.onAdLoadFailed(banner)
        // The end time is taken after the listener call, so the reported duration includes the
        // listener's work.
        requestEndTime = System.currentTimeMillis()
        analytics.adMTRequestError(
            reason,
            banner.position,
            banner.indexOfCurrentProvider(),
            FORMAT_MT_WEB,
            formatLoadTime(),
            banner.primaryProvider.placementId,
            banner.primaryProvider.type.name
        )
    }

    fun onRequestSuccess() {
        loadCompleteListener.onAdLoaded(banner)
        requestEndTime = System.currentTimeMillis()
        analytics.adMTRequestOk(
            banner.position,
            banner.indexOfCurrentProvider(),
            FORMAT_MT_WEB,
            formatLoadTime(),
            banner.primaryProvider.placementId,
            banner.primaryProvider.displayType.name,
            banner.primaryProvider.type.name
        )
    }

    fun onBannerShown() {
        // Makes the holder visible before logging the show event; the show and click events both
        // pass 0 as their last argument.
        showHolder()
        analytics.adMTBannerShown(
            banner.position, banner.indexOfCurrentProvider(), FORMAT_MT_WEB,
            banner.primaryProvider.placementId, banner.primaryProvider.type.name,
            0L
        )
    }
}
