/*
 * Native banner holder for Rb ads that adds a rounded icon, loaded through the image loader, and
 * an optional expandable description. Construction styles the icon and the call-to-action, and
 * registers the expandable description as a disclaimer listener when it applies. Bind prepares the
 * description before the base bind, then starts the icon load. The load's callback recolours the
 * ad container and call-to-action from the icon's palette. Release resets the description after
 * the base release.
 */
package ru.pelraro.ads.ui.folder.rb

import android.graphics.Bitmap
import ru.pelraro.imageloader.ContextWrapper.Companion.wrap
import android.view.View
import com.bumptech.glide.request.transition.Transition
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.AdExperimentHelper
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.AppCompatRoundedImageView
import ru.pelraro.ads.ui.BannerCustomAction
import ru.pelraro.ads.ui.folder.NewBannerStylist
import ru.pelraro.ads.ui.folder.common.ExpandableDescriptionDecoration
import ru.pelraro.ads.ui.folder.holders.NativeBannerHolder
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

internal class RbBannerHolder(itemView: View, config: AdConfiguration) : NativeBannerHolder(itemView, config), RbHolder {
    override val isAdChoicesSupported: Boolean = true
    /**
     * Starts false and can only be changed inside this class.
     */
    override var isAdChoicesVisible: Boolean = false
        private set

    private val iconView: AppCompatRoundedImageView = itemView.findViewById(R.id.ad_icon)

    /**
     * Expanding the description is forwarded to the click listener as a custom action.
     */
    private val expandableDescription = ExpandableDescriptionDecoration(itemView, this, config) {
        clickListener.onCustomAction(BannerCustomAction.ExpandDescription)
    }

    init {
        NewBannerStylist.styleIconImage(this, iconView, designConfig)
        AdExperimentHelper.applyCtaFont(designConfig, cta)
        if (expandableDescription.isApplicable) {
            disclaimerDelegate.listeners.add(expandableDescription)
        }
    }

    override fun bind(model: RbHolder.RbModel, imageLoader: ImageLoader, imageDownloader: ImageDownloader, logger: Logger) {
        if (expandableDescription.isApplicable) {
            expandableDescription.apply(model, logger.createLogger("Expand"))
        }

        super.bind(model)

        val iconUrl: String? = model.iconUrl
        val callback: BaseBitmapDownloadedCallback = object : BaseBitmapDownloadedCallback(iconView) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                super.onResourceReady(resource, transition)
                logger.d("Icon load completed $iconUrl")
                AdExperimentHelper.applyPaletteColors(resource, adContainer, cta)
            }
        }
        callback.setWidth(R.drawable.avatar_ad)
        logger.d("Start load icon $iconUrl")
        // The icon view's current height is passed as the requested size, and the base holder's
        // success listener is attached to the load.
        imageLoader.loadFromDownloader(itemView.wrap(), callback, iconUrl, iconView.height, imageDownloader, createSuccessListener())
    }

    override fun release() {
        super.release()
        expandableDescription.reset()
    }
}
