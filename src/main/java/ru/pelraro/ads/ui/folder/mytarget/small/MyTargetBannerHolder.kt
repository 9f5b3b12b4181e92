/*
 * Binds a myTarget ad to the small banner list item: it finds its subviews, styles the icon card
 * and call-to-action button, and hooks an expandable description into the disclaimer listeners
 * when that decoration applies. bindAd fills the views through the parent bind, registers the
 * clickable views with the ad, reports a missing icon bitmap and tints the container from it;
 * attachAd binds and registers too, but skips the decoration, bitmap report and palette step.
 * showLoading hides the icon card and ad-choices icon, showAd reveals them, and release resets the
 * decoration and falls back to the loading state.
 */
package ru.pelraro.ads.ui.folder.mytarget.small

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.my.target.nativeads.views.IconAdView

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.AdExperimentHelper
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.BannerCustomAction
import ru.pelraro.ads.ui.folder.NewBannerStylist
import ru.pelraro.ads.ui.folder.common.ExpandableDescriptionDecoration
import ru.pelraro.ads.ui.folder.holders.NativeBannerHolder
import ru.pelraro.ads.ui.folder.mytarget.AnalyticsDelegate
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetHolder
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

internal class MyTargetBannerHolder(itemView: View, config: AdConfiguration) :
    NativeBannerHolder(itemView, config), MyTargetHolder {

    private val adChoicesView: ImageView = itemView.findViewById(R.id.ad_choices)

    /**
     * The ad-choices icon doubles as the disclaimer view required by MyTargetHolder.
     */
    override var disclaimerView: View? = adChoicesView

    private val iconCard: CardView = itemView.findViewById(R.id.ad_icon)
    /**
     * Requires the item layout's root to be a FrameLayout; any other root makes this cast throw
     * ClassCastException while the holder is built.
     */
    private val rootFrame: FrameLayout = itemView as FrameLayout
    private val iconAdView: IconAdView = itemView.findViewById(R.id.nativeads_icon)
    private val descriptionDecoration: ExpandableDescriptionDecoration
    init {
        // The callback turns a description expansion into an ExpandDescription custom action on
        // the click listener.
        descriptionDecoration = ExpandableDescriptionDecoration(itemView, this, config) {
            clickListener.onCustomAction(BannerCustomAction.ExpandDescription)
        }

        NewBannerStylist.styleIconCard(this, iconCard, designConfig)
        AdExperimentHelper.applyCtaFont(designConfig, cta)

        // Only an applicable decoration is registered for disclaimer events, matching the same
        // check before it is applied in bindAd.
        if (descriptionDecoration.isApplicable) {
            disclaimerDelegate.listeners.add(descriptionDecoration)
        }
    }

    private fun onAdChoicesClickBindWithMtAd(
        ad: InteractedMyTargetAd,
        holder: MyTargetBannerHolder,
        it: View
    ) {
        // The holder's context is attached to the ad before the AdChoicesClick action is sent to
        // the click listener.
        ad.attachContext(holder.context)
        holder.clickListener.onCustomAction(BannerCustomAction.AdChoicesClick)
    }

    private fun onAdChoicesClickBindWithAd(
        ad: InteractedMyTargetAd,
        holder: MyTargetBannerHolder,
        v: View
    ) {
        ad.attachContext(holder.context)
        holder.clickListener.onCustomAction(BannerCustomAction.AdChoicesClick)
    }

    /**
     * The getter builds a new list on each read; the ad registers all six views as click targets
     * through it.
     */
    private val clickableViews: List<View>
        get() = arrayListOf(
            rootView,
            title,
            description,
            cta,
            iconAdView,
            label
        ).toList()


    override fun bindAd(
        ad: InteractedMyTargetAd,
        imageDownloader: ImageDownloader,
        imageLoader: ImageLoader,
        logger: Logger,
        analyticsDelegate: AnalyticsDelegate
    ) {
        // The decoration is filled from the ad only when applicable, with a child logger tagged
        // Expand.
        if (descriptionDecoration.isApplicable) {
            descriptionDecoration.apply(ad, logger.createLogger("Expand"))
        }
        super.bind(ad)
        // Each click on a registered view reaches the ad, and the lambda forwards onExpand to the
        // click listener.
        ad.registerView(rootView, clickableViews) { clickListener.onExpand() }
        // Reads the drawable the myTarget icon view holds after binding; a null drawable yields a
        // null bitmap, which is reported and still passed to applyPaletteColors.
        val drawable = iconAdView.imageView.drawable as BitmapDrawable?
        val bitmap = drawable?.bitmap
        if (bitmap == null) {
            analyticsDelegate.reportNoBitmap(ad)
        }
        AdExperimentHelper.applyPaletteColors(bitmap, adContainer, cta)
        // The listener is replaced on every bind, so only the latest ad receives the ad-choices
        // click.
        adChoicesView.setOnClickListener {
            onAdChoicesClickBindWithMtAd(
                ad,
                this,
                it
            )
        }
        adChoicesView.setImageResource(R.drawable.ic_ad_choices)
    }

    override fun attachAd(ad: InteractedMyTargetAd, logger: Logger) {
        bind(ad)
        ad.registerView(rootView, clickableViews) { clickListener.onExpand() }
        adChoicesView.setOnClickListener { onAdChoicesClickBindWithAd(ad, this, it) }
        adChoicesView.setImageResource(R.drawable.ic_ad_choices)
    }

    override fun showAd() {
        super.showAd()
        iconCard.visibility = View.VISIBLE
        adChoicesView.visibility = View.VISIBLE
    }

    override fun showLoading() {
        super.showLoading()
        iconCard.visibility = View.INVISIBLE
        adChoicesView.visibility = View.INVISIBLE
    }

    /**
     * Resetting the description and then calling showLoading means a recycled holder starts with
     * the icon card and ad-choices icon hidden.
     */
    override fun release() {
        super.release()
        descriptionDecoration.reset()
        showLoading()
    }
}
