/*
 * Loads one Google native ad for a folder banner and binds it into a holder that is both a
 * BannerHolder and a GoogleHolder. bindAd builds the native and request options and hands the
 * loader call to the loader strategy. When the ad arrives, OnCommandCompleteListener passes it to
 * onNativeAdLoaded, which wraps it in GoogleAd, binds the holder and completes the load, while
 * AdInternalListener reports load results, clicks and impressions. showBanner, canBind and
 * canRequestAd read the ad field and the listener's failed flag to choose between binding, loading
 * and failing.
 */
package ru.pelraro.ads.ui.folder.google

import androidx.annotation.Keep

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.my.tracker.ads.AdEventBuilder

import java.lang.ref.WeakReference
import java.util.Arrays

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.GoogleAdLoaderStrategy
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.ExternalProviderBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.holders.BannerHolder
import ru.pelraro.android_utils.ApplicationContext
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.mytracker.MyTrackerWrapper
import ru.pelraro.ui.fragments.adapter.ad.AdRequestFactory
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger

internal class GoogleBannerBinder<H> (
    applicationContext: ApplicationContext,
    banner: FolderBanner,
    adsLoadArbiter: OnAdLoadCompleteListener?,
    bannerVisibleListener: OnBannerVisibleListener,
    adAnalytics: AdAnalytics,
    // MyTracker
    myTracker: MyTrackerWrapper,
    logger: Logger,
    private val imageDownloader: ImageDownloader,
    private val imageLoader: ImageLoader,
    private val settingsProvider: GoogleSettingsProvider,
    private val adsLoaderStrategy: GoogleAdLoaderStrategy) : ExternalProviderBannerBinder<H>(applicationContext, banner, adAnalytics, logger, adsLoadArbiter, bannerVisibleListener) where H : BannerHolder, H : GoogleHolder {
    /**
     * Null until a native ad arrives. Once it is set, canBind turns true, canRequestAd turns
     * false, and missingFieldsInfo starts checking fields.
     */
    private var ad: InteractedGoogleAd? = null
    /**
     * One listener serves every load. setPositions overwrites its positions each time, and its
     * failed flag stays set until a later onAdLoaded clears it.
     */
    private val adInternalListener: AdInternalListener = AdInternalListener(this, adAnalytics, myTracker)
    private val commandCompleteListener: OnCommandCompleteListener = OnCommandCompleteListener(this, myTracker)

    /**
     * Does nothing without a holder. A timed-out banner is released and put back into its loading
     * state even if an ad is present. With no ad and no timeout nothing happens, and
     * onNativeAdLoaded calls this again later.
     */
    private fun bindHolder() {
        val nnAd = ad
        bannerHolder?.let { holder ->
            if (isTimedOut) {
                holder.release()
                holder.showLoading()
            } else if (nnAd != null) {
                holder.bind(nnAd, imageDownloader, imageLoader)
                // The timeout is cancelled only after the holder has received the ad.
                cancelTimeout()
                logAdDetails(nnAd)
                showHolder()
            }
        }
    }

    /**
     * Returns the same shared listener with updated positions, not a new one.
     */
    private fun getAdListener(bannerPosition: Int, mediationPosition: Int): AdListener {
        return adInternalListener.setPositions(bannerPosition, mediationPosition)
    }

    private fun logAdDetails(googleAdDecorator: InteractedGoogleAd) {
        log.d("Title : " + googleAdDecorator.title)
        log.d("Description : " + googleAdDecorator.description)
        if (googleAdDecorator.images != null) {
            val s = Arrays.toString(googleAdDecorator.images?.toTypedArray())
            log.d("images url : $s")
        }

        if (googleAdDecorator.icon != null) {
            log.d("icon url : " + googleAdDecorator.icon)
        }

        reportBindInfo("Google", getPlacementId(adProviderEntity))
    }

    private fun onBannerOpened() {}

    override fun bindAd() {
        val videoOptions: VideoOptions = VideoOptions.Builder()
                .setStartMuted(true)
                .build()

        // Image assets come back as URLs instead of being downloaded by the SDK, video starts
        // muted, and AdChoices sits at the bottom right.
        val adOptions: NativeAdOptions = NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(true)
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT)
                .build()

        log.d("loadAdInternal")
        // The current provider's placement id is used as the ad unit for the loader.
        val builder: AdLoader.Builder = AdLoader.Builder(applicationContext.applicationContext, getPlacementId(adProviderEntity))
        builder.forNativeAd(commandCompleteListener)
                .withNativeAdOptions(adOptions)
                .withAdListener(getAdListener(banner.position, banner.indexOfCurrentProvider()))
        val request: AdManagerAdRequest
        // The request carries the settings provider's placements list as its parameters.
        request = AdRequestFactory.Builder.getInstance()
                .setParams(settingsProvider.placements)
                .build()
                .buildRequest()

        val prebidId = banner.primaryProvider.prebidId
        val loader = builder.build()
        // loader.loadAd runs only inside this lambda, so the strategy controls whether and when
        // the request is sent. A null prebid id is passed as an empty string.
        adsLoaderStrategy.loadAd(prebidId.orEmpty(), request) {
            loader.loadAd(request)
        }
        // Reported as soon as the call is handed to the strategy.
        adAnalytics.adGooRequest(banner.position, banner.indexOfCurrentProvider(), getPlacementId(adProviderEntity))
    }

    /**
     * Built fresh on each read. With no ad it stays empty and has no error message. Otherwise each
     * of the four fields is recorded with the negated result of addIfMissing.
     */
    override val missingFieldsInfo: AbstractBannerBinder.MissingFieldsInfo get() {
        val missingFieldsInfo: AbstractBannerBinder.MissingFieldsInfo = AbstractBannerBinder.MissingFieldsInfo()
        val fields = ArrayList<String>()
        ad?.let { ad ->
            missingFieldsInfo.recordField("title", !addIfMissing(fields, ad.title, "title"))
            missingFieldsInfo.recordField("description", !addIfMissing(fields, ad.description, "description"))
            missingFieldsInfo.recordField("ctaTitle", !addIfMissing(fields, ad.callToAction, "ctaTitle"))
            missingFieldsInfo.recordField("iconUrl", !addIfMissing(fields, ad.icon, "iconUrl"))
            // Sorting makes the message independent of check order: fields holding title and
            // iconUrl give "iconUrl,title".
            fields.sort()
            missingFieldsInfo.errorMessage = fields.joinToString(",")
        }
        return missingFieldsInfo
    }

    /**
     * Example: with an ad loaded, it binds. With no ad, no failed load and no timeout, it starts a
     * load. After a failed load or a timeout, it fails with "loading".
     */
    override fun showBanner() {
        if (canBind()) {
            bindHolder()
        } else if (canRequestAd() && !isTimedOut) {
            startLoad()
        } else {
            failLoad("loading")
        }
    }

    /**
     * True only while no ad is held and the shared listener's most recent result was not a
     * failure.
     */
    fun canRequestAd(): Boolean {
        return !canBind() && !adInternalListener.hasFailed()
    }

    override fun canBind() = ad != null

    /**
     * completeLoad also runs from AdInternalListener.onAdLoaded, so one successful load can reach
     * it twice.
     */
    fun onNativeAdLoaded(nativeAd: NativeAd) {
        log.d("onNativeAdLoaded")
        ad = GoogleAd(nativeAd)
        bindHolder()
        completeLoad()
    }

    /**
     * Holds the binder weakly. The placement id is read once at construction, so click and
     * impression events still carry it after the binder is gone.
     */
    private class AdInternalListener internal constructor(binder: GoogleBannerBinder<*>, private val adAnalytics: AdAnalytics, private val myTracker: MyTrackerWrapper) : AdListener() {
        private var failed = false
        private var bannerPosition = 0
        private var mediationPosition = 0
        private val placementId: String
        private val adSource: String?
            get() = binderRef.get()?.ad?.advertiser

        override fun onAdLoaded() {
            // Clearing the flag lets canRequestAd turn true again while no ad is held.
            failed = false
            binderRef.get()?.let { binder ->
                binder.completeLoad()
                adAnalytics.adGooReceiveOk(bannerPosition, mediationPosition, binder.loadTimeString, placementId)
            }
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            log.d("onAdFailedToLoad errorCode = $loadAdError")
            // While this is set and no ad is held, showBanner fails instead of starting another
            // load.
            failed = true
            val errorMessage = loadAdError.message
            binderRef.get()?.let { binder ->
                binder.failLoad(errorMessage)
                adAnalytics.adGooReceiveError(loadAdError.toString(), bannerPosition, mediationPosition, binder.loadTimeString, placementId)
            }
        }

        override fun onAdOpened() {
            binderRef.get()?.onBannerOpened()
        }

        /**
         * Called when a click is recorded for an ad.
         */
        override fun onAdClicked() {
            // Click and impression events only read the binder's advertiser, so they are tracked
            // even after it is collected.
            val event = AdEventBuilder
                    .newClickBuilder(1)
                    .withPlacementId(placementId)
                    .withSource(adSource)
                    .withAdFormat("native")
                    .build()
            myTracker.trackAdEvent(event)
        }

        /**
         * Registers that an impression was recorded to an ad.
         */
        override fun onAdImpression() {
            val event = AdEventBuilder
                    .newImpressionBuilder(1)
                    .withPlacementId(placementId)
                    .withSource(adSource)
                    .withAdFormat("native")
                    .build()
            myTracker.trackAdEvent(event)
        }

        fun hasFailed(): Boolean {
            return failed
        }

        fun setPositions(bannerPosition: Int, mediationPosition: Int): AdInternalListener {
            this.bannerPosition = bannerPosition
            this.mediationPosition = mediationPosition
            return this
        }

        private val binderRef: WeakReference<GoogleBannerBinder<*>?>

        init {
            binderRef = WeakReference<GoogleBannerBinder<*>?>(binder)
            placementId = getPlacementId(binder.adProviderEntity)
        }
    }

    private class OnCommandCompleteListener internal constructor(binder: GoogleBannerBinder<*>, private val myTracker: MyTrackerWrapper) : NativeAd.OnNativeAdLoadedListener {
        private val binderRef: WeakReference<GoogleBannerBinder<*>?>

        override fun onNativeAdLoaded(nativeAd: NativeAd) {
            // If the binder is gone, the ad is dropped and no paid-event listener is set.
            val binder = binderRef.get() ?: return
            binder.onNativeAdLoaded(nativeAd)
            // Revenue converts micros to currency units, so 2,500,000 micros become 2.5. The
            // source is the ad's advertiser.
            nativeAd.setOnPaidEventListener { adValue ->
                val event = AdEventBuilder
                        .newRevenueBuilder(1, adValue.getValueMicros() / 1000000.0f, adValue.getCurrencyCode())
                        .withAdFormat("native")
                        .withSource(nativeAd.advertiser)
                        .withPlacementId(binder.adProviderEntity.placementId)
                        .build()
                myTracker.trackAdEvent(event)
                log.d(String.format("ADMOB Paid event of value %d microcents in currency %s of precision %s occurred withResponse %s.",
                        adValue.getValueMicros(),
                        adValue.getCurrencyCode(),
                        adValue.getPrecisionType(),
                        nativeAd.getResponseInfo()))
            }
        }

        init {
            binderRef = WeakReference<GoogleBannerBinder<*>?>(binder)
        }
    }

    companion object {
        private val log = Log.getLog("GoogleBannerBinder")

        /**
         * Reads placementId straight from the entity. It supplies the loader's ad unit, the
         * analytics calls and AdInternalListener.
         */
        @Keep
        fun getPlacementId(ads: AdProviderEntity): String {
            return ads.placementId
        }
    }
}
