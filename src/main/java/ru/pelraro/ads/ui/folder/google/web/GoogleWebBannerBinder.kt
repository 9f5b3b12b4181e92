/*
 * Drives one Google web banner slot between its holder and analytics. showBanner starts a load
 * unless an ad has already loaded. bindAd asks the holder to load, and the holder's SDK callbacks
 * return through AdLoadingListenerImpl into reportError, reportLoaded, trackImpression and
 * trackClick. Those methods update the base load state and send events to AdAnalytics and
 * MyTracker. adLoaded is the only state kept here, and nothing shown resets it once it is true.
 */
package ru.pelraro.ads.ui.folder.google.web

import com.google.android.gms.ads.AdSize
import com.my.tracker.ads.AdEventBuilder

import java.lang.ref.WeakReference

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.folder.ExternalProviderBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.android_utils.ApplicationContext
import ru.pelraro.mytracker.MyTrackerWrapper
import ru.pelraro.util.log.Logger

internal class GoogleWebBannerBinder(
    applicationContext: ApplicationContext,
    banner: FolderBanner,
    adAnalytics: AdAnalytics,
    private val myTracker: MyTrackerWrapper,
    logger: Logger,
    bannerVisibleListener: OnBannerVisibleListener,
    listener: OnAdLoadCompleteListener,
    private val adSize: AdSize,
) : ExternalProviderBannerBinder<GoogleWebBannerHolder>(applicationContext, banner, adAnalytics, logger, listener, bannerVisibleListener) {
    /**
     * Set only by reportLoaded and read by canBind, so after one success showBanner stops starting
     * new loads.
     */
    private var adLoaded: Boolean = false

    /**
     * Reads the primary provider on every access, while bindAd loads with
     * adProviderEntity.placementId; the analytics and tracker events use this value.
     */
    private val placementId: String
        get() = banner.primaryProvider.placementId

    override fun bindAd() {
        // Nothing happens when no holder is attached.
        bannerHolder?.loadAd(adProviderEntity.placementId, adSize, AdLoadingListenerImpl(this))
    }

    fun reportError(cause: String) {
        failLoad(cause)
        adAnalytics.adGooReceiveError(cause, banner.position, banner.indexOfCurrentProvider(), loadTimeString, placementId)
    }

    fun reportLoaded() {
        adLoaded = true
        completeLoad()
        adAnalytics.adGooReceiveOk(banner.position, banner.indexOfCurrentProvider(), loadTimeString, placementId)
    }

    fun trackImpression() {
        showHolder()
        // Each event counts one impression, tagged with the googleWeb source and the banner
        // format.
        AdEventBuilder.newImpressionBuilder(1)
            .withPlacementId(placementId)
            .withSource("googleWeb")
            .withAdFormat("banner")
            .build()
            .let {
                myTracker.trackAdEvent(it)
            }
    }

    fun trackClick() {
        // The click is passed on to the holder view before the click event is recorded.
        bannerHolder?.performClick()
        AdEventBuilder.newClickBuilder(1)
            .withPlacementId(placementId)
            .withSource("googleWeb")
            .withAdFormat("banner")
            .build()
            .let {
                myTracker.trackAdEvent(it)
            }
    }

    override fun showBanner() {
        // adGooRequest is sent on every call, even when the ad is already loaded and no new load
        // starts.
        if (!canBind()) {
            startLoad()
        }
        adAnalytics.adGooRequest(banner.position, banner.indexOfCurrentProvider(), placementId)
    }

    override fun canBind(): Boolean = adLoaded

    class AdLoadingListenerImpl(binder: GoogleWebBannerBinder) : AdLoadingListener {
        /**
         * The weak reference lets the binder be collected while the SDK still holds this listener;
         * any callbacks after that are dropped.
         */
        private val binderRef = WeakReference(binder)

        override fun onAdFailed(cause: String) {
            binderRef.get()?.reportError(cause)
        }

        override fun onAdLoaded() {
            binderRef.get()?.reportLoaded()
        }

        /**
         * The holder fires onAdLoading for the SDK impression callback, so it maps to impression
         * tracking here.
         */
        override fun onAdLoading() {
            binderRef.get()?.trackImpression()
        }

        override fun onAdClicked() {
            binderRef.get()?.trackClick()
        }
    }

    companion object
}
