/*
 * Shows an ad as a single image with a label, with the close button appearing only when the design
 * config asks for it. bind switches the view to the ad state, loads model.domain into the image
 * view at the view's current size and sets up the label. showAd and showLoading swap which of the
 * ad and loading containers is visible.
 */
package ru.pelraro.ads.ui.folder.rb.big

import android.view.View
import ru.pelraro.imageloader.ContextWrapper.Companion.wrap
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.folder.common.AdLabelDelegate
import ru.pelraro.ads.ui.folder.holders.BannerHolder
import ru.pelraro.ads.ui.folder.rb.RbHolder
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

/**
 * Implementation of viewHolder of big image without text.
 */
internal class RbImageOnlyBannerHolder(
        itemView: View,
        designConfig: AdConfiguration.DesignConfig) : BannerHolder(itemView), RbHolder {

    override val isAdChoicesSupported: Boolean = false
    override val isAdChoicesVisible: Boolean = true

    private val adContainer: ViewGroup = itemView.findViewById(R.id.ad_container)
    private val loadingContainer: View = itemView.findViewById(R.id.ad_loading_container)

    private val labelView: TextView = itemView.findViewById(R.id.ad_label)

    private val imageView: ImageView = itemView.findViewById(R.id.ad_image)

    /**
     * Declared without an initializer, so it must be assigned in init; it holds the big-image
     * AdChoices drawable.
     */
    override val adChoicesIconRes: Int

    init {
        if (designConfig.isShowClose) {
            close.visibility = View.VISIBLE
        }
        adChoicesIconRes = R.drawable.ic_ad_choices_big_image
    }

    override fun bind(model: RbHolder.RbModel, imageLoader: ImageLoader, imageDownloader: ImageDownloader, logger: Logger) {
        showAd()
        bindRootView()

        val imageDownloadedCallback = BaseBitmapDownloadedCallback(imageView)
        imageDownloadedCallback.setWidth(R.drawable.avatar_ad)
        // Width and height come from the view as it is now, which is zero before the first layout.
        imageLoader.loadWithDownloader(itemView.wrap(), imageDownloadedCallback, model.domain, imageView.width, imageView.height, imageDownloader, createSuccessListener())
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
        // INVISIBLE keeps the ad container's space while loading.
        adContainer.visibility = View.INVISIBLE
    }
}
