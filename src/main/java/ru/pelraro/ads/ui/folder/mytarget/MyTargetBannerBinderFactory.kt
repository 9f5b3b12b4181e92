/*
 * Builds a MyTargetBannerBinder for one banner. The factory holds the dependencies shared by every
 * binder (image loading, analytics, cache, saved queue, repository, dispatcher), and createBinder
 * adds the per-banner ones. From the myTarget provider type, createBinder picks the ad factory and
 * an analytics delegate.
 */
package ru.pelraro.ads.ui.folder.mytarget

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.ui.folder.holders.BannerHolder
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.SavedBannerQueue
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.model.mytarget.MyTargetBannerRepository
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.mytarget.carousel.CarouselAnalyticsDelegate
import ru.pelraro.ads.ui.folder.mytarget.video.MyTargetVideoAnalyticsDelegate
import ru.pelraro.android_utils.ApplicationContext
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

class MyTargetBannerBinderFactory(
    private val imageLoader: ImageLoader,
    private val imageDownloader: ImageDownloader,
    private val adAnalytics: AdAnalytics,
    private val bannerCache: MyTargetBannerCache,
    private val savedBannerQueue: SavedBannerQueue,
    private val bannerRepository: MyTargetBannerRepository,
    adLogger: Logger,
    private val dispatcher: CoroutineDispatcher
) {
    private val logger = adLogger

    fun createBinder(
        myTargetType: AdProviderType,
        applicationContext: ApplicationContext,
        banner: FolderBanner,
        onAdLoadCompleteListener: OnAdLoadCompleteListener,
        onBannerVisibleListener: OnBannerVisibleListener,
        configuration: AdConfiguration
    ): MyTargetBannerBinder<BannerHolder> {
        // A new AdFactoryCreator is made on every call.
        val factory = AdFactoryCreator().createFactory(myTargetType)
        val logger = logger
        // Video and carousel types get their own delegates; every other type uses the base
        // AnalyticsDelegate.
        val delegate: AnalyticsDelegate = when (myTargetType) {
            AdProviderType.MY_TARGET_VIDEO -> MyTargetVideoAnalyticsDelegate(adAnalytics)
            AdProviderType.MY_TARGET_CAROUSEL -> CarouselAnalyticsDelegate(adAnalytics)
            else -> AnalyticsDelegate(adAnalytics)
        }
        return MyTargetBannerBinder<BannerHolder>(
            applicationContext,
            banner,
            adAnalytics,
            onAdLoadCompleteListener,
            onBannerVisibleListener,
            factory,
            configuration,
            imageLoader,
            imageDownloader,
            bannerCache,
            savedBannerQueue,
            delegate, logger,
            bannerRepository,
            CoroutineScope(dispatcher)
        )
    }
}
