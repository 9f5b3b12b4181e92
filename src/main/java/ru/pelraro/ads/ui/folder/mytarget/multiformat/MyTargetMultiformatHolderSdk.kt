/*
 * Shows a myTarget multiformat native banner and sizes its image area from the bitmap's aspect
 * ratio. attachAd is the entry point: it calls bind, adjusts the text lines, registers the
 * clickable views with the ad, and adds a layout listener on mediaAdView that runs bindImage after
 * each layout. bindImage sizes the image at once when adContainer has a finished layout, and
 * otherwise waits for the container's next layout. release clears the bitmap and goes back to the
 * loading state.
 */
package ru.pelraro.ads.ui.folder.mytarget.multiformat

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import com.my.target.nativeads.views.MediaAdView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.folder.MultiformatTextBinderDelegate
import ru.pelraro.ads.ui.folder.DynamicTextLinesHolder
import ru.pelraro.ads.ui.folder.holders.DisclaimerFolderBannerHolder
import ru.pelraro.ads.ui.folder.mytarget.AnalyticsDelegate
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetHolder
import ru.pelraro.ads.ui.folder.mytarget.MyTargetMovingAdChoicesDelegate
import ru.pelraro.ads.ui.setOnSingleClickListener
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

@Suppress("TooManyFunctions")
class MyTargetMultiformatHolderSdk(
    itemView: View,
    config: AdConfiguration,
    isAdChoicesLeft: Boolean = false
) : DisclaimerFolderBannerHolder(itemView, config), DynamicTextLinesHolder, MyTargetHolder {

    private val childrenContainer: ViewGroup = rootView.findViewById(R.id.ad_container_children)
    private val controlsFlow = rootView.findViewById<View>(R.id.ad_controls_flow)
    private val mediaAdView: MediaAdView = rootView.findViewById(R.id.ad_image)
    private val imageContainer: ViewGroup = adContainer.findViewById(R.id.ad_image_container)
    /**
     * The ad-choices icon goes on the left if either the constructor flag or the multiformat
     * config flag is set.
     */
    private val adChoicesDelegate = MyTargetMovingAdChoicesDelegate(
        adContainer, isAdChoicesLeft || config.multiformatConfig.isAdChoicesLeft
    )

    /**
     * Holds the listener from the last attachAd so that a rebind removes it first; without this,
     * listeners would pile up on mediaAdView.
     */
    private var imageLayoutListener: View.OnLayoutChangeListener? = null

    override val view: View
        get() = controlsFlow

    init {
        if (designConfig.isShowClose) {
            close.visibility = View.VISIBLE
        }
    }

    override val disclaimerContainer: ViewGroup
        get() = childrenContainer

    @Suppress("ComplexMethod")
    private fun bindImage(ad: InteractedMyTargetAd, logger: Logger) {
        // With no bitmap, the image container keeps whatever width it already has.
        val bitmap = ad.bitmap ?: return
        // measuredHeight and adContainer.width are reliable only after a layout with no request
        // pending, so other cases wait for a layout.
        if (ViewCompat.isLaidOut(adContainer) && !adContainer.isLayoutRequested) {
            val ratio = bitmap.width.toFloat() / bitmap.height.toFloat()
            val width = (ratio * mediaAdView.measuredHeight).toInt()
            val minWidth = context.resources.getDimensionPixelSize(R.dimen.multiformat_image_min_width)
            val maxWidth = (adContainer.width * 0.54).toInt()

            // Width follows the bitmap's ratio, clamped between the min dimension and 54% of the
            // container. For example, with ratio 1.5, height 200 and container 1000, the width is
            // 300, which is within a 120..540 range and is kept. With height 400 the width is 600,
            // which is capped at 540, with height 540/1.5 = 360.
            val size = when {
                minWidth <= width && width <= maxWidth -> width to mediaAdView.measuredHeight
                width < minWidth -> minWidth to (minWidth / ratio).toInt()
                else -> maxWidth to (maxWidth / ratio).toInt()
            }
            logger.d("Bind image: ratio=$ratio, width=$width, size=$size")

            // Only the width of the pair is applied; the height part is only logged.
            imageContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                this.width = size.first
            }
            // CENTER_CROP fills the resized container and crops the image's overflow.
            mediaAdView.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            adContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself so the deferred sizing runs only once.
                    v.removeOnLayoutChangeListener(this)

                    val ratio = bitmap.width.toFloat() / bitmap.height.toFloat()
                    val width = (ratio * mediaAdView.measuredHeight).toInt()
                    val minWidth = context.resources.getDimensionPixelSize(R.dimen.multiformat_image_min_width)
                    val maxWidth = (adContainer.width * 0.54).toInt()

                    val size = when {
                        minWidth <= width && width <= maxWidth -> width to mediaAdView.measuredHeight
                        width < minWidth -> minWidth to (minWidth / ratio).toInt()
                        else -> maxWidth to (maxWidth / ratio).toInt()
                    }
                    logger.d("Bind image: ratio=$ratio, width=$width, size=$size")

                    imageContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        this.width = size.first
                    }
                    mediaAdView.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                }
            })
        }
    }

    override fun bindAd(
        ad: InteractedMyTargetAd,
        downloader: ImageDownloader,
        loader: ImageLoader,
        logger: Logger,
        delegate: AnalyticsDelegate
    ) {
        super.bindAd(ad, downloader, loader, logger, delegate)
    }

    /**
     * These views pass clicks to the ad through registerView.
     */
    private fun getClickableViews(): List<View> =
        arrayListOf(adContainer, description, title, cta, mediaAdView, label)


    override fun release() {
        super.release()
        // Clears the bitmap so a recycled holder shows no stale image while loading.
        mediaAdView.imageView.setImageBitmap(null)
        showLoading()
    }

    override fun attachAd(ad: InteractedMyTargetAd, logger: Logger) {
        bind(ad)
        MultiformatTextBinderDelegate.adjustTextLines(this, config, ad.disclaimer)

        // The ad reports clicks on the registered views through this callback to clickListener.
        ad.registerView(adContainer, getClickableViews(), mediaAdView) {
            clickListener.onClick()
        }
        // Установка картинки требует измерения элементов флоу, которое возможно только после laid out.
        imageLayoutListener?.let { mediaAdView.removeOnLayoutChangeListener(it) }
        // Runs after every layout of mediaAdView, so the image is sized again whenever the flow is
        // measured again.
        val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            bindImage(ad, logger)
        }
        imageLayoutListener = layoutListener
        mediaAdView.addOnLayoutChangeListener(layoutListener)

        // The delegate picks which view serves as the ad-choices icon, using label.
        val adChoicesView = adChoicesDelegate.chooseAdChoicesView(ad, context, label)

        adChoicesView.setOnSingleClickListener {
            // The icon's context is attached to the ad before the ad-choices click is reported.
            ad.attachContext(adChoicesView.context)
            clickListener.onAdChoicesClick()
        }
        adChoicesView.setImageResource(R.drawable.ic_ad_choices)
    }

    companion object
}
