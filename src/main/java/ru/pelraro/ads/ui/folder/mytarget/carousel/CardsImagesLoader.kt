/*
 * Loads carousel card images lazily. start first puts a shared placeholder bitmap on each card
 * that has no image yet, then either preloads the first initialPreloadSize cards or only marks
 * them as handled. As the user scrolls, onCardsVisible loads the next window, up to
 * preloadInterval cards past the first visible one. Each finished download replaces the
 * placeholder with a copy of the bitmap and asks the adapter to redraw that card. lastLoadedIndex
 * and lastVisibleIndex are shared between these calls: they keep ranges moving forward and feed
 * the analytics flag for loading in time.
 */
package ru.pelraro.ads.ui.folder.mytarget.carousel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.recyclerview.widget.RecyclerView
import com.my.target.nativeads.banners.NativePromoCard
import ru.pelraro.ads.R
import ru.pelraro.ads.model.mytarget.CarouselImageLoader
import ru.pelraro.ads.utils.LoadAdsTimeFormatter
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

internal class CardsImagesLoader(
        private val cards: List<NativePromoCard>,
        private val preloadEnabled: Boolean,
        private val initialPreloadSize: Int,
        private val preloadInterval: Int,
        private val carouselImageLoader: CarouselImageLoader,
        private val context: Context,
        private val adapterProvider: () -> RecyclerView.Adapter<*>?,
        private val logger: Logger,
        private val analytics: CarouselAnalyticsDelegate,
) {
    /**
     * Decoded only on first use and then shared by every card that is still waiting for its image.
     */
    private val placeholderBitmapLazy =
            lazy { BitmapFactory.decodeResource(context.resources, R.drawable.avatar_ad) }
    /**
     * Highest index already requested, not necessarily finished. -1 means nothing has been
     * requested yet.
     */
    private var lastLoadedIndex = -1
    /**
     * First visible card index recorded by the last forward scroll. -1 means no scroll has been
     * seen.
     */
    private var lastVisibleIndex = -1

    private val placeholderBitmap: Bitmap by placeholderBitmapLazy

    private fun loadImagesForCards(cardsIndices: IntRange, doOnCompleted: () -> Unit = {}) {
        // Counts down as each card in the range is settled, whether already loaded, downloaded or
        // failed. doOnCompleted runs only when it reaches zero, which may happen synchronously or
        // later in a callback.
        var imagesToLoad = cardsIndices.last - cardsIndices.first + 1

        cards.slice(cardsIndices).forEachIndexed { index, card ->
            val cardIndex = index + cardsIndices.first
            //Проверяем что изображение не загружено. Может быть три состояния
            //1. изображение -  placeholder
            //2. изображение - то, которое надо показать, но мы его еще не загрузили
            //3. изображение - любое иное, поэтому сравниваем с плейсхолдером
            val cardImage = card.image?.takeIf { it.bitmap == null || placeholderBitmap.sameAs(it.bitmap) }
            val imageUrl = cardImage?.url
            if (imageUrl == null) {
                logger.i("Image for card $cardIndex already loaded")
                imagesToLoad--
                if (imagesToLoad == 0)
                    doOnCompleted()
            } else {
                logger.i("Load image for card $cardIndex; url=$imageUrl")
                carouselImageLoader.preloadImage(
                        imageUrl,
                        createSuccessListener(cardIndex),
                        { resource: Bitmap ->
                            logger.i("Image loaded for card $cardIndex")

                            card.image?.let {
                                it.useCache(true)
                                // Stores a copy rather than the loader's bitmap object.
                                // useCache(true) reverses the useCache(false) that start set
                                // together with the placeholder.
                                it.bitmap = resource.copy(resource.config, resource.isMutable)
                            }
                            // Redraws only this card, and only if an adapter is available when the
                            // callback fires.
                            adapterProvider()?.notifyItemChanged(
                                    cardIndex
                            )
                            imagesToLoad--
                            if (imagesToLoad == 0)
                                doOnCompleted()
                        },
                        { error: Exception? ->
                            logger.e("Card image load failed for $cardIndex", error)
                            imagesToLoad--
                            if (imagesToLoad == 0)
                                doOnCompleted()
                        }
                )
            }
        }

        // Set as soon as requests are issued, not when they finish, so the next onCardsVisible
        // range starts after this one even while downloads are pending.
        lastLoadedIndex = cardsIndices.last
    }

    private fun createSuccessListener(cardIndex: Int): ImageLoader.SuccessRequestListener {
        val startTime = System.currentTimeMillis()
        return ImageLoader.SuccessRequestListener { source ->
            reportImageLoadTime(startTime, cardIndex, source)
        }
    }

    private fun CardsImagesLoader.reportImageLoadTime(
            startTime: Long,
            cardIndex: Int,
            source: ImageLoader.ImageDataSource
    ) {
        if (source == ImageLoader.ImageDataSource.REMOTE) {
            val loadTime = System.currentTimeMillis() - startTime
            // Only REMOTE loads are reported. A card counts as in time when its index is past the
            // recorded first visible card; with lastVisibleIndex 2, card 3 is in time and card 2
            // is not.
            val isLoadedInTime = lastVisibleIndex < cardIndex
            analytics.trackCardImageLoaded(cardIndex, LoadAdsTimeFormatter.toSpeedCategory(loadTime), isLoadedInTime)
        }
    }

    fun start(doOnCompleted: () -> Unit) {
        //устанавливаем плейсхолдеры в качестве картинок
        cards.forEach { card ->
            val cardImage = card.image
            // Cards that already have a bitmap are left untouched and are later skipped as loaded.
            if (cardImage != null && cardImage.bitmap == null) {
                cardImage.useCache(false)
                cardImage.bitmap = placeholderBitmap
            }
        }

        if (preloadEnabled) {
            // A non-positive preload size requests nothing and completes at once.
            if (initialPreloadSize <= 0) {
                doOnCompleted()
                return
            }

            // Clamps to the card list. With initialPreloadSize 5 and 3 cards, indices 0..2 are
            // requested.
            val count = minOf(initialPreloadSize - 1, cards.size - 1)
            loadImagesForCards(0..count, doOnCompleted)
        } else {
            // With preloading off, the first initialPreloadSize cards are treated as handled, so
            // scroll loading starts from index initialPreloadSize.
            lastLoadedIndex = initialPreloadSize - 1
            doOnCompleted()
        }
    }

    fun onCardsVisible(visibleCardNumbers: IntArray) {
        // Does nothing when no card is visible or once every card has been requested.
        if (visibleCardNumbers.isNotEmpty() && lastLoadedIndex < cards.lastIndex) {
            val firstVisibleItem = visibleCardNumbers.first()
            // Only a forward move of the first visible card triggers loading. Scrolling back is
            // ignored.
            if (firstVisibleItem > lastVisibleIndex) {
                // The window ends preloadInterval cards after the first visible one and is clamped
                // to the last card. For example, with lastLoadedIndex 2, first visible 1, interval
                // 3 and 10 cards, cards 3..4 are requested.
                val count = minOf(preloadInterval + firstVisibleItem, cards.lastIndex)
                loadImagesForCards(lastLoadedIndex + 1..count)

                lastVisibleIndex = firstVisibleItem
            }
        }
    }
}
