/*
 * Shows a big image ad that can be expanded and collapsed, with an optional second image faded in
 * over the main one when expanded. State lives mostly in the views: the current expansion is read
 * back from the main image's measured height, and hasDescription records whether the model had an
 * extra image. A tap on the resize container reports the action, swaps the button text and runs
 * height, width and alpha animations together. release() restores the collapsed layout so the next
 * bind starts from it.
 */
package ru.pelraro.ads.ui.folder.rb.big

import android.animation.Animator
import ru.pelraro.imageloader.ContextWrapper.Companion.wrap
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.color.MaterialColors
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.BannerCustomAction
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.setOnSingleClickListener
import ru.pelraro.ads.ui.folder.common.AdLabelDelegate
import ru.pelraro.ads.ui.folder.holders.BannerHolder
import ru.pelraro.ads.ui.folder.rb.RbHolder
import ru.pelraro.auth.R as RC
import ru.pelraro.design_system_attributes.R as DesignSystemR
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.ui.popup.MessageInfoPopup
import ru.pelraro.uikit.view.TextViewUtils
import ru.pelraro.util.log.Logger

internal class RbExpandableBannerHolder(
        itemView: View,
        designConfig: AdConfiguration.DesignConfig) : BannerHolder(itemView), RbHolder {

    companion object {}

    override val isAdChoicesSupported: Boolean = false
    override val isAdChoicesVisible: Boolean = true

    private val adContainer: ViewGroup = itemView.findViewById(R.id.ad_container)
    private val loadingContainer: View = itemView.findViewById(R.id.ad_loading_container)

    private val labelView: TextView = itemView.findViewById(R.id.ad_label)

    private val imageView: ImageView = itemView.findViewById(R.id.ad_image)
    private val expandedImageView: ImageView = itemView.findViewById(R.id.ad_image_expanded)

    private val resizeButton = itemView.findViewById<TextView>(R.id.ad_resize)
    private val infoButton = itemView.findViewById<ImageView>(R.id.ad_info_btn)

    /**
     * getDimension returns pixels as a float; toInt truncates, so these are whole pixels.
     */
    private val expandedHeight = context.resources.getDimension(R.dimen.big_image_expanded_height).toInt()
    private val collapsedHeight = context.resources.getDimension(R.dimen.big_image_collapsed_height).toInt()
    /**
     * Tolerance in pixels, used only when deciding whether the image counts as expanded.
     */
    private val buttonMargin = 8.dpToPx(context)
    private val textPadding = context.resources.getDimension(R.dimen.big_image_text_padding).toInt()
    private val textSize = context.resources.getDimension(R.dimen.big_image_text_size).toInt()

    /**
     * True when the bound model carried a non-empty extra image URL; it gates loading the second
     * image and its fade animation, and release resets it.
     */
    private var hasDescription = false

    init {
        if (designConfig.isShowClose) {
            close.visibility = View.VISIBLE
        }

        itemView.findViewById<View>(R.id.ad_resize_button_container).setOnSingleClickListener {
            toggleExpansion()
        }
        labelView.setOnSingleClickListener {
            clickListener.onShowAboutPopup()
        }
        // The info button appears only when the disclaimer is enabled and has text; otherwise it
        // keeps its layout visibility and gets no listener.
        val disclaimerConfig = designConfig.popupDisclaimerConfig
        if (disclaimerConfig.isEnabled && disclaimerConfig.text.isNotEmpty()) {
            infoButton.visibility = View.VISIBLE
            infoButton.setOnClickListener {
                clickListener.onCustomAction(BannerCustomAction.ShowAboutPopup)
                val popupText = designConfig.popupDisclaimerConfig.text
                // The popup text is read again from the config on each click, and the background
                // uses the theme's content background attribute, falling back to the bg color when
                // the theme lacks it.
                val popup = MessageInfoPopup.Builder(popupText)
                        .setBgColor(MaterialColors.getColor(context, DesignSystemR.attr.vkuiColorBackgroundContent, ContextCompat.getColor(context, RC.color.bg)))
                        .setTextColor(ContextCompat.getColor(context, RC.color.text))
                        .build(context)
                popup.showAt(this.itemView, MessageInfoPopup.Align.SOFT_BOTTOM)
            }
        }
    }

    override fun bind(model: RbHolder.RbModel, imageLoader: ImageLoader, imageDownloader: ImageDownloader, logger: Logger) {
        showAd()
        bindRootView()
        // A null domain becomes an empty string, so the loader is still called.
        loadImage(model.domain.orEmpty(), imageView, imageLoader, imageDownloader)

        // Computed on each bind; the expanded image is loaded only when this holds.
        hasDescription = !model.imageExtraUrl.isNullOrEmpty()
        if (hasDescription) {
            loadImage(model.imageExtraUrl.orEmpty(), expandedImageView, imageLoader, imageDownloader)
        }
        AdLabelDelegate.setupLabel(context, labelView, true, model.subtitle)
    }

    override fun showAd() {
        super.showAd()
        loadingContainer.visibility = View.GONE
        adContainer.visibility = View.VISIBLE
    }

    override fun showLoading() {
        super.showLoading()
        loadingContainer.visibility = View.VISIBLE
        // INVISIBLE keeps the ad container's space while loading, whereas showAd removes the
        // loading view with GONE.
        adContainer.visibility = View.INVISIBLE
    }

    /**
     * Puts the holder back into the collapsed state: button text and width, both image heights,
     * and a hidden expanded image, so isCurrentlyExpanded reports collapsed after the next layout.
     */
    override fun release() {
        super.release()
        val newText = context.getString(R.string.big_image_show_more)
        resizeButton.text = newText
        setViewWidth(resizeButton, measureResizeText(newText))
        setImageHeight(imageView, collapsedHeight)
        setImageHeight(expandedImageView, collapsedHeight)
        expandedImageView.visibility = View.INVISIBLE
        hasDescription = false
    }

    private fun loadImage(imageUrl: String, imageView: ImageView, imageLoader: ImageLoader, imageDownloader: ImageDownloader) {
        val imageDownloadedCallback = BaseBitmapDownloadedCallback(imageView)
        imageDownloadedCallback.setWidth(R.drawable.avatar_ad)

        // Width and height are the view's current size, zero before the first layout.
        imageLoader.loadWithDownloader(itemView.wrap(), imageDownloadedCallback, imageUrl, imageView.width, imageView.height, imageDownloader, createSuccessListener())
    }

    /**
     * Direction comes from the measured height before anything changes; the text is set at once,
     * while the button width, the image heights and, with a description, the second image's alpha
     * animate together over 300 ms.
     */
    private fun toggleExpansion() {
        val isExpanded = isCurrentlyExpanded()
        clickListener.onCustomAction(if (isExpanded) BannerCustomAction.Collapse else BannerCustomAction.Expand)

        val newText = context.getString(
                if (isExpanded) R.string.big_image_show_more else R.string.big_image_hide)
        resizeButton.text = newText
        val animators = ArrayList<Animator>()
        animators.add(createResizeButtonAnimation(newText))
        animators.add(createImageHeightAnimation(isExpanded))
        if (hasDescription) {
            animators.add(createExtraImageAlphaAnimation(isExpanded))
        }

        val set = AnimatorSet()
        set.playTogether(animators)
        set.duration = 300
        set.start()
    }

    /**
     * Example: a 100 px text with textPadding 12 gives 100 * 1.1 = 110, plus 24, so 134 px.
     */
    private fun measureResizeText(newText: String): Int {
        // Measured text width widened by 10%, plus horizontal padding on both sides
        return (TextViewUtils.measureTextWidth(newText, textSize.toFloat(), resizeButton.typeface) * 1.1).toInt() + 2*textPadding
    }

    /**
     * Example: with collapsedHeight 200 and buttonMargin 24, a measured height of 224 counts as
     * collapsed and 225 as expanded, so heights just over the collapsed size are not taken as
     * expanded.
     */
    private fun isCurrentlyExpanded() = imageView.measuredHeight > collapsedHeight + buttonMargin

    /**
     * Starts from the measured height rather than a fixed end, and writes each frame's value to
     * both images so the overlay stays the same size as the main image.
     */
    private fun createImageHeightAnimation(wasExpanded: Boolean): Animator {
        val from = imageView.measuredHeight
        val to = if (wasExpanded) collapsedHeight else expandedHeight
        val animator = ValueAnimator.ofInt(from, to)
        animator.addUpdateListener {
            setImageHeight(imageView, animator.animatedValue as Int)
            setImageHeight(expandedImageView, animator.animatedValue as Int)
        }
        return animator
    }

    /**
     * Animates from the button's measured width to the width measured for the new text;
     * reassigning layoutParams on each frame makes the change take effect.
     */
    private fun createResizeButtonAnimation(newText: String): Animator {
        val newWidth = measureResizeText(newText)

        val animator = ValueAnimator.ofInt(resizeButton.measuredWidth, newWidth)
        animator.addUpdateListener {
            val layoutParams = resizeButton.layoutParams
            layoutParams.width = it.animatedValue as Int
            resizeButton.layoutParams = layoutParams
        }
        return animator
    }

    private fun createExtraImageAlphaAnimation(wasExpanded: Boolean): Animator {
        // When expanding, the overlay is made transparent and visible first, so the fade read
        // below starts at 0 rather than at a leftover alpha.
        if (!wasExpanded) {
            expandedImageView.alpha = 0f
            expandedImageView.visibility = View.VISIBLE
        }

        val from = expandedImageView.alpha
        val to = if (wasExpanded) 0f else 1f
        val animator = ValueAnimator.ofFloat(from, to)
        animator.addUpdateListener {
            expandedImageView.alpha = animator.animatedValue as Float
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Hidden only after a collapse has faded out; expanding leaves it visible.
                if (wasExpanded) {
                    expandedImageView.visibility = View.INVISIBLE
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        return animator
    }

    /**
     * Assigning layoutParams back, not just mutating them, requests a new layout so the height
     * change is applied.
     */
    private fun setImageHeight(imageView: ImageView, height: Int) {
        val layoutParams = imageView.layoutParams
        layoutParams.height = height
        imageView.layoutParams = layoutParams
    }

    private fun setViewWidth(view: View, width: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = width
        view.layoutParams = layoutParams
    }
}
