/*
 * Contract shared by Rb banner holders and the wrapper around them. It covers the ad-choices
 * flags, a bind that takes the model plus image-loading and logging helpers, and a default
 * ad-choices icon. RbModel carries the ad's text and URLs into the folder banner model.
 */
package ru.pelraro.ads.ui.folder.rb

import androidx.annotation.DrawableRes
import ru.pelraro.ads.R
import ru.pelraro.ads.model.data.AdChoicesExtras
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

interface RbHolder {
    val isAdChoicesSupported: Boolean
    val isAdChoicesVisible: Boolean

    fun bind(model: RbModel, imageLoader: ImageLoader, imageDownloader: ImageDownloader, logger: Logger)

    @get:DrawableRes
    val adChoicesIconRes: Int
        get() = R.drawable.ic_ad_choices

    class RbModel(
            override val title: String,
            override val description: String,
            override val callToAction: String,
            private val ageRestrictions: String?,
            override val disclaimer: String?,
            val iconUrl: String?,
            private val imageUrl: String?,
            val imageExtraUrl: String?,
            val trackingLink: String?,
            val adChoices: AdChoicesExtras?
    ) : BannersAdapter.FolderBannerModel {
        /**
         * subtitle exposes ageRestrictions and domain exposes imageUrl to the folder banner model.
         */
        override val subtitle: String?
            get() = ageRestrictions
        override val domain: String?
            get() = imageUrl
    }
}
