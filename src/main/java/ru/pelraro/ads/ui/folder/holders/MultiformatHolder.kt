/*
 * Binds a multiformat folder banner: text content plus an image loaded through ImageLoader, shown
 * on a gradient taken from the image's own top and bottom colors. bind picks one of two paths by
 * designConfig.scalableImage: the scalable path first fetches the bitmap to learn its aspect
 * ratio, sizes the image container between a minimum and the container's first measured width,
 * then loads again at that size; the fallback path binds text first and loads at the view's
 * current size. release and resetImage clear image, background and alpha so a reused holder shows
 * nothing old.
 */
package ru.pelraro.ads.ui.folder.holders

import android.animation.ValueAnimator
import ru.pelraro.imageloader.ContextWrapper.Companion.wrap
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.di.AdEntryPoint
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannersAdapter.FolderBannerModel
import ru.pelraro.ads.ui.folder.DynamicTextLinesHolder
import ru.pelraro.ads.ui.folder.MultiformatTextBinderDelegate
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.imageloader.ImageLoaderCacheParams
import ru.pelraro.uikit.utils.BitmapRegion
import ru.pelraro.uikit.utils.getDominantColor2
import ru.pelraro.util.log.Logger

/**
 * Subclass layouts must contain ad_image, ad_image_container, ad_container_children and
 * ad_controls_flow; ad_more_info may be absent.
 */
abstract class MultiformatHolder(itemView: View, config: AdConfiguration) :
    DisclaimerFolderBannerHolder(itemView, config), DynamicTextLinesHolder {

    val adImage: ImageView = itemView.findViewById(R.id.ad_image)
    val adImageContainer: ViewGroup = itemView.findViewById(R.id.ad_image_container)
    protected val adChildrenContainer: ConstraintLayout by lazy {
        rootView.findViewById(R.id.ad_container_children)
    }

    /**
     * Reading adChildrenContainer here forces its lazy lookup during construction, so rootView
     * must already be usable then.
     */
    override val adContainer: ConstraintLayout = adChildrenContainer

    private val ctaAndLawInfoPanel: View by lazy {
        rootView.findViewById(R.id.ad_controls_flow)
    }

    /**
     * Read once, on first use, and kept; a read before the container is laid out stores 0 for the
     * holder's lifetime.
     */
    private val maxWidth: Int by lazy {
        adImageContainer.width
    }
    private val moreInfoView: View? by lazy {
        rootView.findViewById(R.id.ad_more_info)
    }

    private val logger: Logger =
        AdEntryPoint.getLogger(context).createLogger(javaClass.simpleName)

    override val view: View
        get() = ctaAndLawInfoPanel

    /**
     * Glide callback that, besides setting the bitmap, paints the container with a rounded
     * top-to-bottom gradient and reveals it; startLoadTime decides whether the reveal fades in.
     */
    protected class GradientBgDownloadImageCallback(
        image: ImageView,
        private val container: ViewGroup,
        private val context: Context,
        private val startLoadTime: Long
    ) : BaseBitmapDownloadedCallback(image) {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
            super.onResourceReady(resource, transition)
            val attr = ru.pelraro.design_system_attributes.R.attr.vkuiColorBackgroundSecondary
            // Dominant colors of the top and bottom regions become the gradient ends, with
            // vkuiColorBackgroundSecondary passed as the theme attribute to getDominantColor2.
            val startColor = resource.getDominantColor2(attr, BitmapRegion.TOP)
            val endColor = resource.getDominantColor2(attr, BitmapRegion.BOTTOM)
            val background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(startColor, endColor)
            )
            val rad = 19.dpToPx(context)
            background.cornerRadius = rad.toFloat()
            container.background = background

            // если изображение пришло быстро (например, из кеша), показываем его сразу без анимации
            if ((System.currentTimeMillis() - startLoadTime) > 1000) {
                // Over 1000 ms elapsed, alpha animates from 0 to 1 over 200 ms; for example 1500
                // ms elapsed fades in, while 300 ms sets alpha to 1 at once.
                ValueAnimator.ofFloat(0f, 1f).apply {
                    addUpdateListener {
                        container.alpha = it.animatedValue as Float
                    }
                }.setDuration(200).start()
            } else {
                container.alpha = 1f
            }
        }
    }

    /**
     * Super release runs first, then the loading state, then the image reset, so a recycled holder
     * shows loading with no leftover bitmap.
     */
    override fun release() {
        super.release()
        showLoading()
        resetImage()
    }

    /**
     * сбрасываем изображение, чтобы при переиспользовании holder не показать старое
     */
    private fun resetImage() {
        // ресет всего, чтобы не было еще видно уже повторно используемое изображение
        adImage.setImageBitmap(null)
        adImageContainer.background = null
        // Alpha 0 keeps the container hidden until GradientBgDownloadImageCallback sets it to 1 or
        // fades it in.
        adImageContainer.alpha = 0f
    }

    fun bind(
        model: FolderBannerModel,
        imageDownloader: ImageDownloader,
        imageLoader: ImageLoader
    ) {
        val config = config
        // Scalable path: content is bound only once the measuring load succeeds or fails, through
        // the lambda.
        if (designConfig.scalableImage) {
            setImageWidthPercent(config.multiformatConfig.imageMaxWidthProportion)
            loadImageScalable(imageLoader, model, imageDownloader) { resource, imageRatio ->
                bindContent(model, resource, imageRatio)
            }
        } else {
            adImageContainer.apply {
                // Fallback path caps the container's constrained width at
                // multiformat_image_avg_width pixels.
                val update = layoutParams as ConstraintLayout.LayoutParams
                update.matchConstraintMaxWidth =
                    this@MultiformatHolder.context.resources.getDimensionPixelSize(R.dimen.multiformat_image_avg_width)
                layoutParams = update
            }
            bindFallbackImage(model, imageLoader, imageDownloader)
        }
    }


    /**
     * Two-stage load: this request skips the memory cache and only measures the bitmap;
     * showScaledImage then issues the displayed load at the computed size.
     */
    private fun loadImageScalable(
        imageLoader: ImageLoader,
        model: FolderBannerModel,
        imageDownloader: ImageDownloader,
        callbackLambda: (Bitmap?, Float?) -> Unit
    ) {
        val callback = GradientBgDownloadImageCallback(
            adImage,
            adImageContainer,
            context,
            System.currentTimeMillis(),
        )
        callback.setWidth(R.drawable.avatar_ad)
        imageLoader.loadWithCacheParams(
            model.domain,
            ImageLoaderCacheParams(
                skipMemoryCache = true
            ),
            object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure content is still bound, with no image and a ratio of 1; returning
                    // false lets Glide go on with its usual failure handling.
                    callbackLambda(null, 1f)
                    logger.d("preloadImage onLoadFailed")
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    requestModel: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    showScaledImage(
                        resource,
                        imageLoader,
                        callback,
                        model,
                        imageDownloader,
                        callbackLambda
                    )
                    // False leaves Glide to deliver the resource to its target as usual.
                    return false
                }
            },
            createSuccessListener()
        )
    }

    /**
     * Text is bound before the load starts, so the banner shows its content while the image loads
     * at adImage's current width and height.
     */
    internal fun bindFallbackImage(model: FolderBannerModel, imageLoader: ImageLoader, imageDownloader: ImageDownloader) {
        val callback = GradientBgDownloadImageCallback(
            adImage,
            adImageContainer,
            context,
            System.currentTimeMillis()
        )
        callback.setWidth(R.drawable.avatar_ad)
        adImage.scaleType = ImageView.ScaleType.FIT_CENTER
        bindContent(model, image = null, imageRatio = null)
        imageLoader.loadWithDownloader(
            itemView.wrap(),
            callback,
            model.domain,
            adImage.width,
            adImage.height,
            imageDownloader,
            createSuccessListener() ,
        )
    }

    /**
     * Fits the container width to the bitmap's aspect ratio at adImage's current height, clamped
     * between multiformat_image_min_width and maxWidth, then loads at that size. Example: a
     * 400x200 bitmap has ratio 2; with height 100 the scaled width is 200, kept as (200, 100) if
     * min is 120 and max 300. A 100x200 bitmap gives ratio 0.5 and width 50, below 120, so the
     * size becomes (120, 240).
     */
    private fun showScaledImage(
        resource: Bitmap,
        imageLoader: ImageLoader,
        downloadedCallback: GradientBgDownloadImageCallback,
        model: FolderBannerModel,
        imageDownloader: ImageDownloader,
        callback: (Bitmap?, Float?) -> Unit
    ) {
        val width = resource.width
        val height = resource.height
        val imageRatio: Float = width.toFloat() / height
        val scaledWidth = (adImage.height * imageRatio).toInt()
        val minWidth = context.resources
            .getDimensionPixelSize(R.dimen.multiformat_image_min_width)
        val maxWidth = this.maxWidth
        val layoutSize = when { // логика подгонки
            scaledWidth in minWidth..maxWidth -> Pair(scaledWidth, adImage.height)
            scaledWidth < minWidth -> Pair(minWidth, (minWidth / imageRatio).toInt())
            else -> Pair(maxWidth, (maxWidth / imageRatio).toInt())
        }
        logger.d(
            "preloadImage onResourceReady max=$maxWidth cur=$scaledWidth res=${width}x${height} ratio=$imageRatio ${adImage.height} size=$layoutSize"
        )
        // Only the width is applied to the container; the computed height serves only as the load
        // request size.
        adImageContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            this.width = layoutSize.first
        }
        imageLoader.loadWithDownloader(
            itemView.wrap(),
            downloadedCallback,
            model.domain,
            layoutSize.first,
            layoutSize.second,
            imageDownloader,
            createSuccessListener()
        )
        // Content binding happens after the resized load has been started.
        callback(resource, imageRatio)
    }

    /**
     * Changes the container's percent width only when it differs from the current one, so repeated
     * binds skip the ConstraintSet apply; throws if ad_image_container has no constraint in
     * adChildrenContainer.
     */
    private fun setImageWidthPercent(widthPercent: Float) {
        val visibility = moreInfoView?.visibility ?: View.GONE
        val set = ConstraintSet()
        set.clone(adChildrenContainer)
        val id = R.id.ad_image_container
        val constraint = set.getConstraint(id)
            ?: throw IllegalStateException("ad_image_container must be in ad container")
        val changed = if (constraint.layout.widthPercent != widthPercent) {
            set.constrainPercentWidth(id, widthPercent)
            true
        } else {
            false
        }
        if (changed) {
            set.applyTo(adChildrenContainer)
            // The more-info view's visibility, read before the clone, is written back after
            // applyTo.
            moreInfoView?.visibility = visibility
        }
    }

    /**
     * Base version binds text through the one-argument bind, shows the close button when the popup
     * disclaimer is enabled, and fits text lines to the disclaimer; image and imageRatio are not
     * read here.
     */
    open fun bindContent(model: FolderBannerModel, image: Bitmap?, imageRatio: Float?) {
        bind(model)
        if (designConfig.popupDisclaimerConfig.isEnabled) {
            close.visibility = View.VISIBLE
        }
        MultiformatTextBinderDelegate.adjustTextLines(this, config, model.disclaimer)
    }

    companion object
}
