/*
 * Runs the load-and-bind cycle for a folder banner filled by the native ad provider, built on the
 * external-provider base binder. bindAd starts a request through the delegate. The listener
 * forwards SDK callbacks to handleAdLoaded, onAdError and handleAdClicked, which complete or fail
 * the load in the base class, send analytics and bind the holder. showBanner chooses between
 * starting a load, binding an ad that has already loaded, or reporting failure once the load has
 * timed out. The last error is stored in loadError so that it can be reported again.
 */
package ru.pelraro.ads.ui.folder.facebook

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.ExternalProviderBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.android_utils.ApplicationContext
import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.facebook.ads.sdk.FbAd
import ru.pelraro.facebook.ads.sdk.FbAdError
import ru.pelraro.facebook.ads.sdk.FbAdListener
import ru.pelraro.util.log.Logger
import java.lang.ref.WeakReference

internal class FacebookBannerBinder(
    applicationContext: ApplicationContext,
    banner: FolderBanner,
    adsLoadArbiter: OnAdLoadCompleteListener?,
    bannerVisibleListener: OnBannerVisibleListener,
    adAnalytics: AdAnalytics,
    logger: Logger,
    viewFactory: FacebookViewFactory
) : ExternalProviderBannerBinder<FacebookBannerHolder>(
    applicationContext,
    banner,
    adAnalytics,
    logger,
    adsLoadArbiter, bannerVisibleListener
) {

    private val adDelegate = FacebookAdDelegate(
        applicationContext.applicationContext, banner, adProviderEntity.placementId, viewFactory
    )
    /**
     * One listener is created per binder and reused for every load request.
     */
    private val nativeAdListener = FacebookNativeAdListener(this)
    /**
     * Keeps the most recent load error for showBanner to report again after a timeout.
     */
    private var loadError: FbAdError? = null

    /**
     * Does nothing while no holder is attached; showBanner binds later once canBind is true. The
     * timeout is cancelled before the ad is shown.
     */
    private fun bindHolder() {
        bannerHolder?.let {
            cancelTimeout()
            reportBindInfo(adProviderEntity.type.name, adProviderEntity.placementId)
            it.bindAdDelegate(adDelegate)
            showHolder()
        }
    }

    private fun handleAdClicked() {
        bannerHolder?.performClick()
    }

    /**
     * Marks the load complete in the base class, binds the holder if one is attached, then reports
     * success with the load time.
     */
    private fun handleAdLoaded() {
        completeLoad()
        bindHolder()
        adAnalytics.adFbReceiveOk(banner.position, banner.indexOfCurrentProvider(), loadTimeString, adProviderEntity.placementId)
    }

    override fun bindAd() {
        adDelegate.loadAd(nativeAdListener)
        adAnalytics.adFbRequestEvent(banner.position, banner.indexOfCurrentProvider(), adProviderEntity.placementId)
    }

    internal fun onAdError(error: FbAdError) {
        this.loadError = error
        adAnalytics.adFbReceiveError(
            error.errorMessage ?: "fb ad loading error",
            banner.position,
            banner.indexOfCurrentProvider(),
            loadTimeString,
            adProviderEntity.placementId
        )
        // The failure reason is prefixed with "loading", which matches the generic failure that
        // showBanner uses.
        failLoad("loading ${error.errorMessage}")
    }

    override fun showBanner() {
        // If the ad is not loaded, a load starts whatever the timeout state. If it is loaded and
        // not timed out, it is bound. If it is loaded but timed out, a failure is reported.
        when {
            !canBind() -> startLoad()
            canBind() && !isTimedOut -> bindHolder()
            else -> {
                // Report the stored loading error if there is one, otherwise a generic failure
                loadError?.let { onAdError(it) } ?: failLoad("loading")
            }
        }
    }

    override fun canBind(): Boolean = adDelegate.isAdLoaded()

    internal class FacebookNativeAdListener(
        binder: FacebookBannerBinder
    ) : FbAdListener {

        // Held weakly so the SDK's reference to the listener does not keep the binder alive;
        // callbacks that arrive after collection do nothing.
        private val binderRef = WeakReference(binder)

        // Impressions trigger no action or analytics here.
        override fun onLoggingImpression(ad: FbAd?) {
        }

        override fun onAdLoaded(ad: FbAd) {
            binderRef.get()?.handleAdLoaded()
        }

        override fun onError(ad: FbAd, error: FbAdError) {
            binderRef.get()?.onAdError(error)
        }

        override fun onAdClicked(ad: FbAd) {
            binderRef.get()?.handleAdClicked()
        }
    }
}
