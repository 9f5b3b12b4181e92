/*
 * Displays a parallax banner. It picks the image variant for the current orientation and loads it,
 * then fades the parallax view in and adds the ad-choices icon once the bitmap arrives. The view's
 * height is the extras' place count times a cached pixel scale. lastImageUrl links these steps: it
 * skips reloading an image already shown and makes late callbacks for an older URL do nothing.
 */
package ru.pelraro.ads.ui.folder.rb.parallax

import android.graphics.Bitmap
import ru.pelraro.imageloader.ContextWrapper.Companion.wrap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Px
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.model.data.AdChoicesExtras
import ru.pelraro.ads.model.entity.AdParallaxExtras
import ru.pelraro.ads.ui.ParallaxView
import ru.pelraro.ads.ui.setOnSingleClickListener
import ru.pelraro.ads.ui.folder.common.AdLabelDelegate
import ru.pelraro.ads.ui.folder.holders.BannerHolder
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageLoader

internal class ParallaxBannerHolder(
    itemView: View,
    private val designConfig: AdConfiguration.DesignConfig,
) : BannerHolder(itemView) {
    private val parallaxView: ParallaxView = itemView.findViewById(R.id.parallax_view)
    private val parallaxImage: ImageView = itemView.findViewById(R.id.parallax_image)
    private val adLabel: TextView = itemView.findViewById(R.id.ad_label)
    private var lastImageUrl: String? = null

    /**
     * Lazy, so the click listener is attached once, on first use in hideContent or setAdChoices.
     */
    private val adChoicesContainer: FrameLayout by lazy {
        itemView.findViewById<FrameLayout>(R.id.ad_choices_container).apply {
            setOnSingleClickListener { clickListener.onAdChoicesClick() }
        }
    }

    /**
     * Zero means not yet read; both scales are filled together on the first height computation.
     */
    @Px
    private var cachedScaleNormal = 0

    @Px
    private var cachedScaleHigh = 0

    init {
        if (designConfig.isShowClose) {
            close.visibility = View.VISIBLE
        }
    }

    fun bind(
        parallaxExtras: AdParallaxExtras,
        adChoices: AdChoicesExtras?,
        imageLoader: ImageLoader,
        settingsProvider: ParallaxSettingsProvider
    ) {
        bindRootView()

        val extrasToDisplay = parallaxExtras.pickParallaxExtras()
        val imageUrl = extrasToDisplay?.imageUrl
        if (imageUrl != null) {
            // Reloads when the URL changed or the image was cleared, for example by clearImage.
            // hideContent runs first so the previous image and icon stay hidden while loading.
            if (imageUrl != lastImageUrl || parallaxImage.drawable == null) {
                lastImageUrl = imageUrl
                hideContent()
                imageLoader.loadWithOptionsCached(
                    imageUrl,
                    object : BaseBitmapDownloadedCallback(parallaxImage) {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // A bind for another URL may have started since this request; this
                            // result is then dropped so it cannot overwrite the newer banner.
                            if (imageUrl != lastImageUrl) return
                            fadeInImage()
                            adChoices?.also { setAdChoices(it) }
                            super.onResourceReady(resource, transition)
                        }
                    },
                    RequestOptions(),
                    itemView.wrap(),
                    null
                )
            }
        } else {
            lastImageUrl = null
            parallaxImage.setImageDrawable(null)
        }

        // Height is computed from the outer parallaxExtras, not from the orientation variant
        // picked above.
        @Px val desiredHeight = parallaxExtras.computeDesiredHeight(settingsProvider)
        parallaxView.setDesiredHeight(desiredHeight)

        AdLabelDelegate.setupLabel(
            context,
            adLabel,
            designConfig.isLabelVisible,
            parallaxExtras.ageRestrictions
        )
    }

    fun clearImage() {
        parallaxImage.setImageDrawable(null)
    }

    @Px
    private fun AdParallaxExtras.computeDesiredHeight(
        settingsProvider: ParallaxSettingsProvider
    ): Int {
        // If getScale(false) returns 0, the cache stays empty and both scales are read again on
        // the next call.
        if (cachedScaleNormal == 0) {
            cachedScaleNormal = settingsProvider.getScale(false)
            cachedScaleHigh = settingsProvider.getScale(true)
        }

        // For example, 3 places with a normal scale of 100 px give 300 px; the compact layout uses
        // compactPlaces with the high scale instead.
        return (if (settingsProvider.isCompactLayout) {
            compactPlaces * cachedScaleHigh
        } else {
            places * cachedScaleNormal
        })
    }

    private fun AdParallaxExtras.pickParallaxExtras(): AdParallaxExtras? {
        // Without prev or next variants the extras themselves are used. Otherwise portrait takes
        // prev and landscape takes next, and a null variant makes bind clear the image.
        return if (prev == null && next == null) {
            this
        } else {
            if (SystemUtils.isPortrait(context)) prev else next
        }
    }

    private fun fadeInImage() {
        parallaxView.alpha = 0f
        parallaxView.visibility = View.VISIBLE
        parallaxView.animate()
            .alpha(1f)
            .setDuration(FADE_IN_DURATION)
            .start()
    }

    private fun setAdChoices(adChoices: AdChoicesExtras?) {
        // Emptied first so repeated calls do not stack icons; a null argument leaves the container
        // empty.
        adChoicesContainer.removeAllViews()

        if (adChoices == null) return

        val context = adChoicesContainer.context
        val adChoicesView = ImageView(context)
        adChoicesView.adjustViewBounds = true
        adChoicesView.setImageResource(R.drawable.ic_ad_choices)
        adChoicesView.contentDescription = context.getString(ru.pelraro.ui.R.string.acs_info)

        adChoicesContainer.addView(adChoicesView)
        adChoicesContainer.visibility = View.VISIBLE
    }

    private fun hideContent() {
        adChoicesContainer.visibility = View.GONE
        // INVISIBLE keeps the parallax view's space in the layout while loading, whereas the
        // ad-choices container is removed with GONE.
        parallaxView.visibility = View.INVISIBLE
    }

    companion object {
        private const val FADE_IN_DURATION = 1_000L // ms
    }
}
