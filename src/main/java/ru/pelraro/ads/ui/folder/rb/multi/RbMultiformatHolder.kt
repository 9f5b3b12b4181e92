/*
 * Binds a multiformat banner and adds two behaviours on top of the base holder. When the tracking
 * link's host contains vk.com, the call-to-action gets a tinted icon, and a more-info link may
 * appear. A RbMovingAdChoicesDelegate repositions the ad-choices view and aligns the label once
 * content and media ratio are known. Ad-choices support follows whether the last bound content
 * came with an image. showLoading undoes the icon and the more-info link, so a reused holder
 * starts without them.
 */
package ru.pelraro.ads.ui.folder.rb.multi

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.spToPx
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.holders.MultiformatHolder
import ru.pelraro.ads.ui.folder.rb.RbHolder
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

internal class RbMultiformatHolder(
    itemView: View,
    config: AdConfiguration
) : MultiformatHolder(itemView, config), RbHolder {

    private val adChoicesContainer = itemView.findViewById<ViewGroup>(R.id.ad_choices_container)
    private val moreInfo = itemView.findViewById<TextView>(R.id.ad_more_info)
    private val movingAdChoicesDelegate = RbMovingAdChoicesDelegate(
        adChoicesContainer,
        adChildrenContainer,
        label,
        cta,
        moreInfo,
        view,
        config
    )

    /**
     * Rewritten on every bindContent; true only when that call received a non-null bitmap.
     */
    private var mediaLoaded = false
    private val adChoicesEnabled = true

    override val isAdChoicesVisible: Boolean
        get() = adChoicesEnabled

    override val isAdChoicesSupported: Boolean
        get() = mediaLoaded

    override fun bind(
        model: RbHolder.RbModel,
        imageLoader: ImageLoader,
        imageDownloader: ImageDownloader,
        logger: Logger
    ) {
        super.bind(model, imageDownloader, imageLoader)
        if (isVkLink(model.trackingLink)) {
            applyVkIcon(model)
        }
    }

    override fun bindContent(model: BannersAdapter.FolderBannerModel, image: Bitmap?, imageRatio: Float?) {
        // Set before super.bindContent so isAdChoicesSupported already reports this image during
        // that call. A missing ratio falls back to 1f for the label alignment.
        mediaLoaded = image != null
        super.bindContent(model, image, imageRatio)
        movingAdChoicesDelegate.bindAd(model, imageRatio ?: 1f)
    }

    override val adChoicesIconRes: Int
        get() = super<RbHolder>.adChoicesIconRes

    private fun isVkLink(trackingLink: String?): Boolean {
        // A null link or a URI without a host gives false; for example, a host of m.vk.com
        // contains vk.com and gives true.
        return trackingLink?.let { Uri.parse(it).host?.contains("vk.com") } ?: false
    }

    private fun applyVkIcon(model: BannersAdapter.FolderBannerModel) {
        val vkIcon = ContextCompat.getDrawable(context, R.drawable.vk_icon) as Drawable
        val vkIconSize = VK_ICON_SIZE.spToPx(context)
        // mutate() gives this drawable its own state, so the bounds and colour filter below do not
        // affect other users of the same resource. The bounds are needed because
        // setCompoundDrawables, unlike the intrinsic-bounds variant, draws with whatever bounds
        // are already set.
        vkIcon.mutate()
        vkIcon.setBounds(0, 0, vkIconSize, vkIconSize)
        vkIcon.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(context, ru.pelraro.uikit.R.color.icon_accent),
            PorterDuff.Mode.SRC_IN
        )
        cta.setCompoundDrawables(vkIcon, null, null, null)
        cta.compoundDrawablePadding = VK_ICON_PADDING.dpToPx(context)

        // The link shows only in portrait and only when the description is longer than 50
        // characters; its clicks are forwarded to clickListener.onClick().
        if (SystemUtils.isPortrait(context) && model.description.length > MULTI_DESCRIPTION_LENGTH_LIMIT) {
            moreInfo.visibility = View.VISIBLE
            moreInfo.setOnClickListener { clickListener.onClick() }
        }
    }

    override fun showLoading() {
        super.showLoading()
        moreInfo.visibility = View.GONE
        cta.setCompoundDrawables(null, null, null, null)
    }

    companion object {
        private const val MULTI_DESCRIPTION_LENGTH_LIMIT = 50
        private const val VK_ICON_SIZE = 14
        private const val VK_ICON_PADDING = 6
    }
}
