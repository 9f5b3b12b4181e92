/*
 * Feeds parallax banner data into a ParallaxBannerHolder. showBanner binds the holder with the
 * parallax extras, ad-choices extras, image loader and scale settings, then shows it. unbindHolder
 * drops the loaded image, and reattaching a holder shows it again without rebinding.
 */
package ru.pelraro.ads.ui.folder.rb.parallax

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.ImagePreLoader
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolderWrapper
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

internal class ParallaxBannerBinder(
    banner: FolderBanner,
    adAnalytics: AdAnalytics,
    logger: Logger,
    bannerVisibleListener: OnBannerVisibleListener,
    private val imageLoader: ImageLoader,
    private val imagePreLoader: ImagePreLoader,
    private val settingsProvider: ParallaxSettingsProvider
) : AbstractBannerBinder<ParallaxBannerHolder>(banner, adAnalytics, logger, bannerVisibleListener) {

    override fun showBanner() {
        val holder = bannerHolder
        if (holder != null) {
            // error() throws IllegalStateException when the entity has no parallax extras; when no
            // holder is set, nothing is bound or shown.
            val parallaxExtras = adProviderEntity.extras?.parallax ?: error("no parallax content")

            holder.bind(parallaxExtras, adProviderEntity.getChoicesExtras(), imageLoader, settingsProvider)
            showHolder()
        }
    }

    override fun unbindHolder() {
        bannerHolder?.clearImage()
    }

    override fun onHolderDetached(holder: FolderBannerHolderWrapper<ParallaxBannerHolder>) {
        // no-op
    }

    override fun onHolderAttached(holder: FolderBannerHolderWrapper<ParallaxBannerHolder>) {
        showHolder()
    }
}
