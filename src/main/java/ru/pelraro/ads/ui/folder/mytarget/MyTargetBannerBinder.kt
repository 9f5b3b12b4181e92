/*
 * Loads a myTarget native ad for one folder banner slot, binds it to that slot's holder and
 * reports the ad's life cycle to analytics. showBanner picks one path from the binder's state: it
 * starts a load through the base class, binds an ad that is already loaded, reports a stored
 * failure, or shows a loading state. bindAd checks the conditions and the placement id, then takes
 * a banner from the repository at once or waits for one in fetchScope. A valid banner gets the
 * listener and passes through handleLoadSuccess, which sets adLoaded, binds the holder and
 * completes the load. TargetNativeAdListener relays the ad's later events (shown, clicked, failed,
 * video) back into the binder, which drives the saved banner queue and the video wait job.
 */
package ru.pelraro.ads.ui.folder.mytarget

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.SavedBannerQueue
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.mytarget.LoadableMyTargetAd
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.model.mytarget.MyTargetBannerRepository
import ru.pelraro.ads.model.mytarget.MyTargetNativeAd
import ru.pelraro.ads.ui.folder.ExternalProviderBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.holders.BannerHolder
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolderWrapper
import ru.pelraro.ads.ui.folder.mytarget.video.MyTargetVideoAd
import ru.pelraro.ads.utils.LoadAdsTimeFormatter
import ru.pelraro.android_utils.ApplicationContext
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

@Suppress("LongParameterList")
class MyTargetBannerBinder<H> constructor(
    applicationContext: ApplicationContext,
    banner: FolderBanner,
    adAnalytics: AdAnalytics,
    adsLoadArbiter: OnAdLoadCompleteListener?,
    bannerVisibleListener: OnBannerVisibleListener,
    factory: MyTargetAdFactory<*>,
    config: AdConfiguration,
    private val imageLoader: ImageLoader,
    private val imageDownloader: ImageDownloader,
    bannerCache: MyTargetBannerCache,
    private val savedBannerQueue: SavedBannerQueue,
    private val analyticsDelegate: AnalyticsDelegate,
    logger: Logger,
    private val bannersRepository: MyTargetBannerRepository,
    fetchBannerScope: CoroutineScope
) : ExternalProviderBannerBinder<H>(
    applicationContext,
    banner,
    adAnalytics,
    logger,
    adsLoadArbiter,
    bannerVisibleListener
) where H : BannerHolder {

    companion object {
        /**
         * After onAdShown for a video ad, if onVideoPlay does not arrive within these 10 seconds,
         * a "video not started" event is reported.
         */
        private const val VIDEO_WAIT_TIME_MS = 10_000L
    }

    /**
     * Built during construction with this; it is attached to an ad only in validateFetchedBanner,
     * after the fetched banner passes validation.
     */
    private val adListener = TargetNativeAdListener(this)

    private val interactedAd = factory.createAd(applicationContext, bannerCache, config)
    /**
     * The factory's ad must also implement LoadableMyTargetAd, or construction fails with a
     * ClassCastException.
     */
    private val loadableAd: LoadableMyTargetAd = interactedAd as LoadableMyTargetAd
    /**
     * Constant true, so rebindRequested always returns true.
     */
    private val cacheable = true

    /**
     * A factory without conditions falls back to NoConditions.
     */
    private val conditions: MyTargetBannerConditions = factory.conditions ?: NoConditions
    /**
     * Stays -1 until onAdShown records the moment of display; reportVideoPlay measures the video
     * load time from it.
     */
    private var shownTimeMillis = -1L
    private var videoWaitJob: Job? = null

    private val fetchScope: CoroutineScope = fetchBannerScope
    private var loadFailed = false

    private var adLoaded: Boolean = false
    private var loadJob: Job? = null

    override val rebindRequested: Boolean
        get() = cacheable

    /**
     * needsLoad is checked first, so an ad that is not enabled always starts a load, even after a
     * success or failure. With adLoaded true, isTimedOut true and loadFailed false, no branch
     * matches and the call does nothing beyond starting the timer.
     */
    override fun showBanner() {
        analyticsDelegate.startTimer()
        if (needsLoad()) {
            logger.d("Start load ad (placement=${adProviderEntity.placementId})")
            startLoad()
        } else if (adLoaded && !isTimedOut) {
            logger.d("Start bind (placement=${adProviderEntity.placementId})")
            bindHolder()
        } else if (loadFailed) {
            logger.d("Loading failed, won't bind")
            failLoad("loading")
        } else if (!adLoaded) {
            logger.d("Ad not loaded, show loading (placement=${adProviderEntity.placementId})")
            bannerHolder?.showLoading()
        }
    }


    override fun onHolderDetached(holder: FolderBannerHolderWrapper<H>) {
        // do nothing
    }

    override fun unbindHolder() {
        logger.d("Unbind banner holder")
        interactedAd.unregisterView()
        videoWaitJob?.cancel()
        super.unbindHolder()
    }

    /**
     * Called both from showBanner and from handleLoadSuccess; it returns without binding when no
     * holder is attached.
     */
    private fun bindHolder() {
        val holder = bannerHolder ?: return
        cancelTimeout()
        reportBindInfo(adProviderEntity.displayType.name, adProviderEntity.placementId)
        logBannerState()
        // Every myTarget item view type builds a holder that is also a MyTargetHolder.
        (holder as MyTargetHolder).bindAd(interactedAd, imageDownloader, imageLoader, logger, analyticsDelegate)
        analyticsDelegate.reportBannerBound(
            banner,
            interactedAd,
            adProviderEntity.placementId,
            adProviderEntity.displayType.name,
            adProviderEntity.sourceType.name
        )
        showHolder()
    }

    private fun logBannerState() = logger.d("Banner:\n${describe()}")

    /**
     * Cancels a pending fetchBannerWithWait, so that a cancelled bind never receives its result.
     */
    override fun onBindCancelled() {
        super.onBindCancelled()
        loadJob?.cancel()
    }

    private fun needsLoad() = !interactedAd.isEnabled()

    private fun handleAdClick() {
        bannerHolder?.performClick()
        analyticsDelegate.reportBannerClick(
            banner,
            interactedAd,
            adProviderEntity.placementId,
            adProviderEntity.displayType.name,
            adProviderEntity.sourceType.name
        )
    }

    /**
     * loadFailed is read by showBanner only after needsLoad is false; failures from the conditions
     * check skip this flag.
     */
    private fun handleLoadError(reason: String) {
        loadFailed = true
        analyticsDelegate.reportRequestError(reason, banner, interactedAd, adProviderEntity.placementId, loadTimeString, adProviderEntity.displayType.name)
        failLoad(reason)
    }

    /**
     * adLoaded is set before bindHolder, and completeLoad runs only after the holder is bound.
     */
    private fun handleLoadSuccess() {
        adLoaded = true
        cancelTimeout()
        analyticsDelegate.reportRequestOk(banner, interactedAd, adProviderEntity.placementId, loadTimeString, adProviderEntity.sourceType, adProviderEntity.displayType.name)
        bindHolder()
        completeLoad()
    }

    /**
     * Reached through the listener's onAdLoading. Ads that came from the banner queue are not
     * queued again; others are added with their adId hash as a Long, or null when there is no
     * adId, and nativeAd must be non-null here.
     */
    private fun onAdShown() {
        shownTimeMillis = System.currentTimeMillis()
        analyticsDelegate.reportBannerShown(banner, interactedAd, adProviderEntity.placementId, adProviderEntity.displayType.name)
        if (adProviderEntity.sourceType != AdProviderEntity.SourceType.BANNER_QUEUE) {
            savedBannerQueue.add(adProviderEntity.displayType, loadableAd.nativeAd!!, loadableAd.adId?.hashCode()?.toLong())
        }
        if (interactedAd.hasVideo() && interactedAd is MyTargetVideoAd) {
            // Each video display gets a new Main scope; only the job is kept, and reportVideoPlay
            // or unbindHolder cancels it.
            val videoWaitScope = CoroutineScope(Dispatchers.Main)
            videoWaitJob = videoWaitScope.launch {
                logger.d("Start waiting video to show")
                delay(VIDEO_WAIT_TIME_MS)
                logger.w("Video has not started to show")
                analyticsDelegate.reportVideoNotStarted(banner, interactedAd, adProviderEntity.placementId)
            }
        }
    }

    private fun reportVideoCompleted() {
        analyticsDelegate.reportVideoCompleted(banner, interactedAd, adProviderEntity.placementId)
    }

    private fun reportVideoPause() {
        analyticsDelegate.reportVideoPause(banner, interactedAd, adProviderEntity.placementId)
    }

    private fun reportVideoPlay() {
        // Elapsed time since onAdShown, e.g. shown at 1000 ms and played at 3500 ms gives 2500 ms
        // before formatting.
        val loadTime = LoadAdsTimeFormatter.toAnalyticsString(System.currentTimeMillis() - shownTimeMillis)
        analyticsDelegate.reportVideoLoad(banner, interactedAd, adProviderEntity.placementId, loadTime)
        videoWaitJob?.let {
            logger.d("Video was shown, cancel waiting")
            it.cancel()
        }
    }

    /**
     * Shared by the immediate-cache path and the waiting path of bindAd; an invalid banner is
     * reported with the validator's reason, and no listener is attached to it.
     */
    private fun validateFetchedBanner(fetchedBanner: MyTargetNativeAd, key: MyTargetBannerCache.Key) {
        val logger = logger
        val result = loadableAd.validate(fetchedBanner)
        if (result.isValid) {
            logger.d("Ad for $key is valid, use")
            loadableAd.setLoadingListener(fetchedBanner, adListener)
            handleLoadSuccess()
        } else {
            logger.w("Ad for $key is not valid: ${result.notValidReason}")
            handleLoadError(result.notValidReason)
        }
    }

    /**
     * True only after handleLoadSuccess has run.
     */
    override fun canBind(): Boolean = adLoaded

    /**
     * A failed conditions check goes to failLoad, without a request-error report or the loadFailed
     * flag. A non-numeric placementId such as "12a" becomes a load error. The request analytics
     * event is sent only after both checks pass.
     */
    override fun bindAd() {
        if (!conditions.isAvailable(applicationContext.applicationContext)) {
            failLoad(conditions.unavailableReason)
            return
        }
        val placementId: Int = try {
            adProviderEntity.placementId.toInt()
        } catch (e: NumberFormatException) {
            handleLoadError("Invalid placementId = ${adProviderEntity.placementId}")
            return
        }
        adAnalytics.adMTRequest(
            banner.position,
            banner.indexOfCurrentProvider(),
            adProviderEntity.placementId,
            adProviderEntity.displayType.name
        )
        val key = MyTargetBannerCache.Key(banner.position, placementId)
        val ad = bannersRepository.fetchBanner(key)
        if (ad != null) {
            logger.d("Banner fetched from cache for $key")
            validateFetchedBanner(ad, key)
        } else if (adProviderEntity.delayTimeout == 0L) {
            handleLoadError("No cached ad for timeout 0")
        } else {
            logger.d("Fetch banner with wait for $key")
            // Runs on the dispatcher supplied by the factory, so the handlers called inside run
            // there too; the job is kept for onBindCancelled.
            loadJob = fetchScope.launch {
                val loadedAd = bannersRepository.fetchBannerWithWait(key)
                if (loadedAd == null) {
                    logger.w("No banner for $key")
                    handleLoadError("No loaded ad")
                } else {
                    validateFetchedBanner(loadedAd, key)
                }
            }
        }
    }

    override fun describe(): String {
        return "${super.describe()}\n\n$interactedAd"
    }


    // Holds the binder weakly so that the ad's listener does not keep it alive
    private class TargetNativeAdListener(myTargetBannerBinder: MyTargetBannerBinder<*>) : AdLoadingWithVideoListener {

        /**
         * Every callback returns silently once the binder has been collected.
         */
        private val binderRef: WeakReference<MyTargetBannerBinder<*>> = WeakReference(myTargetBannerBinder)

        /**
         * The ad's loading callback is treated as the moment the banner was shown.
         */
        override fun onAdLoading() {
            val binder = binderRef.get() ?: return
            binder.onAdShown()
        }

        override fun onAdFailed(reason: String) {
            val binder = binderRef.get() ?: return
            binder.handleLoadError(reason)
        }

        override fun onAdClicked() {
            val binder = binderRef.get() ?: return
            binder.handleAdClick()
        }

        override fun onAdLoaded() {
            val binder = binderRef.get() ?: return
            binder.handleLoadSuccess()
        }

        override fun onVideoCompleted() {
            binderRef.get()?.reportVideoCompleted()
        }

        override fun onVideoPause() {
            binderRef.get()?.reportVideoPause()
        }

        override fun onVideoPlay() {
            binderRef.get()?.reportVideoPlay()
        }
    }
}
