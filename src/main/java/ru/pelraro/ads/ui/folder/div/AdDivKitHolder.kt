/*
 * Renders a folder banner through a DivKit view and serves two kinds of ad: bindAd takes an
 * InteractedMyTargetAd and bind takes an RbModel. Both paths end in bindDiv, which writes the ad's
 * text into div variables, wires the close and ad-choices views exposed by the AdDivCustomAdapter,
 * and then marks the view loaded. The private loaded flag and the div's "loaded" variable are kept
 * in step by showAd and showLoading, and isAdChoicesVisible reads that flag. The extensions are
 * given the current ad before each bind, and release tells them to unbind before the holder
 * returns to the loading state.
 */
package ru.pelraro.ads.ui.folder.div

import android.graphics.Bitmap
import ru.pelraro.imageloader.ContextWrapper.Companion.wrap
import com.bumptech.glide.request.transition.Transition
import com.yandex.div.core.view2.Div2View
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.AdExperimentHelper
import ru.pelraro.ads.R
import ru.pelraro.ads.di.AdEntryPoint
import ru.pelraro.ads.ui.BannerCustomAction
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.div.extensions.AdDivExtension
import ru.pelraro.ads.ui.folder.holders.BannerHolder
import ru.pelraro.ads.ui.folder.mytarget.AnalyticsDelegate
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetHolder
import ru.pelraro.ads.ui.folder.rb.RbHolder
import ru.pelraro.ads.ui.setOnSingleClickListener
import ru.pelraro.ads.utils.removeFontScale
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger
import ru.pelraro.ads.utils.removeFontScale

class AdDivKitHolder(
    val div: Div2View,
    adConfig: AdConfiguration,
    private val customAdapter: AdDivCustomAdapter,
    private val extensions: List<AdDivExtension>
) : BannerHolder(div), MyTargetHolder, RbHolder {

    override val isAdChoicesSupported = true

    private val logger = AdEntryPoint.getLogger(context).createLogger("DivKit")

    private val designConfig = adConfig.designConfig

    /**
     * Ad choices count as visible only between showAd and the next showLoading or release.
     */
    override val isAdChoicesVisible: Boolean
        get() = loaded

    /**
     * Mirrors the div's "loaded" variable; showAd sets both to true, and showLoading sets both to
     * false.
     */
    private var loaded = false

    override fun bindAd(
        ad: InteractedMyTargetAd,
        imageDownloader: ImageDownloader,
        imageLoader: ImageLoader,
        logger: Logger,
        analyticsDelegate: AnalyticsDelegate
    ) {
        val holder = this

        // A click on the ad's own ad-choices control expands the banner through the shared click
        // listener.
        ad.setCloseOnAdChoicesClick { clickListener.onExpand() }

        // Each extension is reassigned this ad, adapter and design config on every bind, and
        // before bindDiv changes the div, so it never holds the previously bound ad during this
        // bind.
        extensions.forEach {
            it.ad = ad
            it.adapter = customAdapter
            it.designConfig = designConfig
        }

        // On this path, a tap on the ad-choices view attaches the holder's context to the ad and
        // then reports AdChoicesClick.
        bindDiv(ad) { trackAdChoicesClick(ad, holder) }
        this.logger.d("bind with MT")
    }

    private fun trackAdChoicesClick(ad: InteractedMyTargetAd, holder: AdDivKitHolder) {
        ad.attachContext(holder.context)
        holder.clickListener.onCustomAction(BannerCustomAction.AdChoicesClick)
    }

    override fun bind(
        model: RbHolder.RbModel,
        imageLoader: ImageLoader,
        imageDownloader: ImageDownloader,
        logger: Logger
    ) {
        val holder = this

        // On this path the ad-choices view opens the about popup instead of reporting an
        // ad-choices click.
        bindDiv(model) { notifyIconClick(holder) }

        val imageUrl = model.iconUrl
        // The icon loads only when the custom adapter exposes rbIconView; otherwise no icon
        // request is made and no palette is applied.
        customAdapter.rbIconView?.let {
            val callback = object : BaseBitmapDownloadedCallback(it) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    super.onResourceReady(resource, transition)
                    logger.d("Icon load completed $imageUrl")
                    // Once the bitmap arrives, a palette taken from the icon is applied to the
                    // whole div.
                    AdExperimentHelper
                        .applyPaletteToDiv(holder.div, resource, logger)
                }
            }
            callback.setWidth(R.drawable.avatar_ad)

            logger.d("Start load icon $imageUrl")
            // The requested height is the icon view's height at bind time, and the load runs
            // through the given downloader.
            imageLoader.loadFromDownloader(
                div.wrap(),
                callback,
                imageUrl,
                it.height,
                imageDownloader,
                createSuccessListener()
            )
        }

        this.logger.d("bind with RB")
    }

    private fun bindDiv(ad: BannersAdapter.FolderBannerModel, adChoiceClickListener: Runnable) {
        bindRootView()

        div.setVariable("title", ad.title)
        div.setVariable("description", ad.description)
        div.setVariable("cta", ad.callToAction)

        // Flags reach the div as the strings "true" or "false". The text variable is written only
        // when it is non-empty, so a null or empty disclaimer leaves the earlier "disclaimer"
        // value in place with law_info_visible set to "false".
        val hasDisclaimer = !ad.disclaimer.isNullOrEmpty()
        div.setVariable("law_info_visible", hasDisclaimer.toString())
        if (hasDisclaimer) {
            div.setVariable("disclaimer", ad.disclaimer!!)
        }

        val hasLabel = !ad.subtitle.isNullOrEmpty()
        div.setVariable("label_visible", hasLabel.toString())
        if (hasLabel) {
            div.setVariable("label_text", ad.subtitle!!)
        }

        // The view is marked loaded only after every text variable has been set.
        showAd()

        customAdapter.closeView?.let {
            it.setOnSingleClickListener { clickListener.onCollapse() }
        }

        // The ad-choices icon is reset on every bind, using the icon resource supplied by the base
        // holder.
        customAdapter.adChoicesView?.let {
            it.setOnSingleClickListener { adChoiceClickListener.run() }
            it.adjustViewBounds = true
            it.setImageResource(adChoicesIconRes)
            it.contentDescription = it.context.getString(ru.pelraro.ui.R.string.acs_info)
        }

        removeFontScale(div)
    }

    override fun showAd() {
        loaded = true
        div.setVariable("loaded", "true")
    }

    override fun showLoading() {
        loaded = false
        div.setVariable("loaded", "false")
    }

    /**
     * The base release runs first, then each extension unbinds from the div, and finally loaded
     * becomes false so the next bind starts from the loading state.
     */
    override fun release() {
        super.release()
        extensions.forEach { it.onUnbind(div) }
        showLoading()
    }

    private fun notifyIconClick(holder: AdDivKitHolder) {
        holder.clickListener.onShowAboutPopup()
    }
}
