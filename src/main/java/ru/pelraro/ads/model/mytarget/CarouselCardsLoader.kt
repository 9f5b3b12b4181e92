/*
 * Preloads bitmaps for the first cards of a native ad's image carousel and reports SUCCESS or
 * FAILED. loadExtraContent launches one child coroutine per card inside a coroutineScope. Each
 * child turns the callback-based CarouselImageLoader into a suspending call through
 * loadImageForCard, then stores the result on the card's image data. Listeners from
 * createSuccessRequestListener time each request and send loads served from the network to
 * analytics.
 */
package ru.pelraro.ads.model.mytarget

import android.graphics.Bitmap
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.utils.LoadAdsTimeFormatter
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

internal class CarouselCardsLoader(
    private val config: AdConfiguration,
    private val carouselImageLoader: CarouselImageLoader,
    private val logger: Logger,
    private val analytics: AdAnalytics,
    private val adType: AdProviderType,
) : ExtraContentLoader {
    override suspend fun loadExtraContent(banner: MyTargetNativeAd): ExtraContentLoader.LoadResult {
        // Video banners of the video provider type skip preloading when the config flag is set,
        // while other ad types still preload them.
        if (config.mtConfig.skipVideoCarouselPreload && (adType == AdProviderType.MY_TARGET_VIDEO && banner.isVideo)) {
            return ExtraContentLoader.LoadResult.SUCCESS
        }

        val initialPreloadAmount = config.mtConfig.carouselConfig.initialPreloadAmount
        // Zero cards to preload counts as success without starting any request.
        if (initialPreloadAmount == 0) {
            return ExtraContentLoader.LoadResult.SUCCESS
        }

        return try {
            // coroutineScope waits for every child, and a failure in any child cancels its
            // siblings and is rethrown here, so one bad card makes the whole result FAILED.
            coroutineScope {
                banner.images
                    .take(initialPreloadAmount)
                    .mapIndexed { cardIndex, card ->
                        launch {
                            val imageData = card.image

                            // A missing image or URL throws IllegalStateException, which ends as
                            // FAILED through the catch below.
                            check(imageData != null && imageData.url != null) { "No image or image url" }

                            val url = imageData.url!!
                            val bitmap = imageData.bitmap

                            if (bitmap != null && !bitmap.isRecycled) {
                                logger.i("Image had already been loaded for card $cardIndex (${imageData.url})")
                                return@launch
                            }
                            logger.d("Load image for card $cardIndex: $url")
                            val loadedImage = loadImageForCard(url, cardIndex)
                            logger.d("Image loaded for card $cardIndex: $url")
                            card.image?.let {
                                it.useCache(true)
                                // The card gets a copy of the loaded bitmap with the same config
                                // and mutability, not the instance the loader handed over.
                                it.setBitmap(loadedImage.copy(loadedImage.config, loadedImage.isMutable))
                            }
                        }
                    }
                    .joinAll()
            }
            ExtraContentLoader.LoadResult.SUCCESS
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.e("Error while loading carousel images", e)
            ExtraContentLoader.LoadResult.FAILED
        }
    }

    /**
     * Resumes with the bitmap or the error, and uses a RuntimeException naming the URL when the
     * error is null. The isActive checks skip callbacks that arrive after cancellation or after an
     * earlier resume.
     */
    private suspend fun loadImageForCard(imageUrl: String, cardIndex: Int): Bitmap =
        suspendCancellableCoroutine { continuation ->
            carouselImageLoader.preloadImage(
                imageUrl = imageUrl,
                onImageLoadListener = createSuccessRequestListener(cardIndex),
                onLoaded = { bitmap ->
                    if (continuation.isActive) {
                        continuation.resume(bitmap)
                    }
                },
                onFailed = { exception ->
                    if (continuation.isActive) {
                        continuation.resumeWithException(
                            exception ?: RuntimeException("Error while loading carousel image $imageUrl")
                        )
                    }
                }
            )
        }

    private fun createSuccessRequestListener(cardIndex: Int): ImageLoader.SuccessRequestListener {
        // Timing starts when the listener is built, just before the request is made. A listener
        // created at 1000 ms and reported REMOTE at 1350 ms gives 350 ms.
        val requestStartTime = System.currentTimeMillis()
        return ImageLoader.SuccessRequestListener { source ->
            onImageLoaded(
                requestStartTime,
                cardIndex,
                source,
            )
        }
    }

    // Reports the load time only for images fetched from the network
    private fun onImageLoaded(requestStartTime: Long, cardIndex: Int, source: ImageLoader.ImageDataSource) {
        if (source == ImageLoader.ImageDataSource.REMOTE) {
            val duration = System.currentTimeMillis() - requestStartTime
            analytics.onAdMtCarouselImageLoaded(cardIndex, LoadAdsTimeFormatter.toSpeedCategory(duration), true)
        }
    }
}
