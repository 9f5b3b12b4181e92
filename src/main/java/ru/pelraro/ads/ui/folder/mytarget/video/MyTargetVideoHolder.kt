/*
 * Binds a video ad of type InteractedMyTargetAd into a folder banner card whose views are looked
 * up from the holder's root view. bindAd runs its steps in a fixed order: design config, base text
 * binding, click registration, sizing the media container from the video's aspect ratio, then
 * placing the ad-choices icon. The media view is forced visible for the whole of binding and
 * released from that at the end. Sizing reports the ratio to the click listener as a VideoBind
 * custom action, and release puts the card back into its loading state.
 */
package ru.pelraro.ads.ui.folder.mytarget.video

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.AdExperimentHelper
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.BannerCustomAction
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.DynamicTextLinesHolder
import ru.pelraro.ads.ui.folder.MultiformatTextBinderDelegate
import ru.pelraro.ads.ui.folder.holders.DisclaimerFolderBannerHolder
import ru.pelraro.ads.ui.folder.mytarget.AnalyticsDelegate
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetHolder
import ru.pelraro.ads.ui.folder.mytarget.MyTargetMovingAdChoicesDelegate
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger
import java.util.Locale

internal class MyTargetVideoHolder(itemView: View, config: AdConfiguration) : DisclaimerFolderBannerHolder(itemView, config), MyTargetHolder, DynamicTextLinesHolder {

    companion object {

        /**
         * Attaches the ad-choices view's context to the ad before reporting an AdChoicesClick
         * custom action through the holder's click listener.
         */
        private fun onAdChoicesClick(ad: InteractedMyTargetAd, adChoicesView: ImageView, holder: MyTargetVideoHolder, it: View) {
            ad.attachContext(adChoicesView.context)
            holder.clickListener.onCustomAction(BannerCustomAction.AdChoicesClick)
        }
    }

    /**
     * Each lookup runs once, on first access, against the root view.
     */
    private val ctaAndLawInfoPanel by lazy {
        rootView.findViewById<View>(R.id.ad_controls_flow)
    }
    private val mediaContainer by lazy {
        rootView.findViewById<ViewGroup>(R.id.ad_media)
    }
    private val mediaView by lazy {
        rootView.findViewById<MailMediaAdView>(R.id.ad_media_view)
    }
    private val adChildrenContainer: ViewGroup by lazy {
        rootView.findViewById<ViewGroup>(R.id.ad_container_children)
    }
    /**
     * Reading adChildrenContainer here forces its lazy lookup during construction rather than on
     * first use.
     */
    override val disclaimerContainer: ViewGroup = adChildrenContainer

    private val adChoicesDelegate = MyTargetMovingAdChoicesDelegate(rootView, config.multiformatConfig.isAdChoicesLeft)

    override val view: View
        get() = ctaAndLawInfoPanel

    private fun bindVideo(ad: InteractedMyTargetAd) {
        // Without a media view nothing is resized and no VideoBind action is sent.
        val mediaAspectRatio = mediaView?.mediaAspectRatio ?: return
        // ширина контейнера для видео зависит от соотношения сторон
        val width = designConfig.bannersSize.dpToPx(context) - context.resources.getDimension(R.dimen.video_margin_vertical) * 2
        mediaContainer?.run {
            layoutParams.apply {
                // Example: a banner width of 600 px after conversion and a video_margin_vertical
                // of 8 px give width 584; with ratio 1.5 the container gets 876 + 2 = 878 px.
                val newWidth = (width * mediaAspectRatio).toInt() + 2
                this.width = newWidth
                MultiformatTextBinderDelegate.adjustTextLines(this@MyTargetVideoHolder, config, ad.disclaimer)
                // Locale.US with two decimals keeps a dot separator on any device locale, e.g.
                // 1.7777 is sent as "1.78".
                clickListener.onCustomAction(
                    BannerCustomAction.VideoBind,
                    mapOf(
                        "ratio" to String.format(Locale.US, "%.2f", mediaAspectRatio)
                    )
                )
            }.run {
                // Reassigning layoutParams makes the view request a new layout with the changed
                // width; mutating the existing object alone does not.
                layoutParams = this
            }
        }
    }

    override fun bindAd(
        ad: InteractedMyTargetAd,
        imageDownloader: ImageDownloader,
        imageLoader: ImageLoader,
        logger: Logger,
        analyticsDelegate: AnalyticsDelegate
    ) {
        // Forced visibility stays on until the last line of bindAd, so every binding step below
        // runs with the media view treated as visible.
        mediaView?.setForcedWindowVisibility(true)
        AdExperimentHelper.applyDesignConfig(context, this, designConfig, mediaContainer)
        bind(ad)
        if (designConfig.isShowClose) {
            close.visibility = View.VISIBLE
        }
        // Registers the root, description, title, CTA and label as clickable along with the media
        // view; the callback forwards to the click listener's onExpand.
        ad.registerView(rootView, getClickableViews(), mediaView) {
            clickListener.onExpand()
        }
        mediaView?.setBackgroundColor(ContextCompat.getColor(context, R.color.ad_video_background))
        // Runs after registerView and before the ad-choices lookup, which reads the same aspect
        // ratio and falls back to 0 when there is no media view.
        bindVideo(ad)
        val adChoicesView = adChoicesDelegate.chooseAdChoicesView(ad, context, label, mediaView?.mediaAspectRatio ?: 0f)
        adChoicesView.setOnClickListener {
            onAdChoicesClick(ad, adChoicesView, this, it)
        }
        adChoicesView.setImageResource(R.drawable.ic_ad_choices)
        mediaView?.setForcedWindowVisibility(false)
    }

    override fun attachAd(ad: InteractedMyTargetAd, logger: Logger) {
        super<MyTargetHolder>.attachAd(ad, logger)
    }

    private fun getClickableViews(): List<View> {
        return arrayListOf(rootView, description, title, cta, label)
    }

    /**
     * Returns the card to its loading state after the base release.
     */
    override fun release() {
        super.release()
        showLoading()
    }
}
