/*
 * Shows a Google native ad as a small banner with an icon. Construction styles the icon, label
 * padding and CTA font once. bind then fills the text through the base holder and registers the
 * asset views with the NativeAdView inside the item. If the ad has an icon, bind also downloads it
 * asynchronously into iconView. release clears every asset slot again.
 */
package ru.pelraro.ads.ui.folder.google.small

import android.view.View
import ru.pelraro.imageloader.ContextWrapper.Companion.wrap

import com.google.android.gms.ads.nativead.NativeAdView

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.AdExperimentHelper
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.AppCompatRoundedImageView
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.NewBannerStylist
import ru.pelraro.ads.ui.folder.google.GoogleHolder
import ru.pelraro.ads.ui.folder.google.InteractedGoogleAd
import ru.pelraro.ads.ui.folder.holders.NativeBannerHolder
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

internal class GoogleNativeBannerHolder(itemView: View, config: AdConfiguration) : NativeBannerHolder(itemView, config), GoogleHolder {
    private val iconView: AppCompatRoundedImageView = itemView.findViewById(R.id.ad_icon)
    private val nativeAdView: NativeAdView = itemView.findViewById(R.id.google_native_ad)

    init {
        // The icon starts with square corners, and the designConfig styling is applied after that.
        iconView.setRadius(0f)
        NewBannerStylist.styleIconImage(this, iconView, designConfig)

        // Only the end side gets padding, 16 converted by dpToPx; the other three sides are set to
        // zero.
        label.setPadding(0, 0, 16.dpToPx(context), 0)

        AdExperimentHelper.applyCtaFont(designConfig, cta)
    }

    override fun bind(ad: InteractedGoogleAd, imageDownloader: ImageDownloader, imageLoader: ImageLoader) {
        // The base bind takes only the ad; the downloader and loader are used here only for the
        // icon.
        super.bind(ad)
        nativeAdView.setNativeAd(ad.nativeAd)
        nativeAdView.setHeadlineView(title)
        nativeAdView.setBodyView(description)
        nativeAdView.setCallToActionView(cta)
        nativeAdView.setIconView(iconView)
        // With no icon nothing is requested, and iconView keeps whatever image it already had.
        ad.icon?.toString()?.let {
            // The callback draws into iconView and is configured with the avatar_ad drawable
            // before the load starts.
            val baseCallback = BaseBitmapDownloadedCallback(iconView).apply { setWidth(R.drawable.avatar_ad) }
            // The requested size is the icon's current height, which is 0 if the view has not been
            // laid out yet.
            imageLoader.loadFromDownloader(itemView.wrap(), baseCallback, it, iconView.height, imageDownloader, createSuccessListener())
        }
    }

    override fun release() {
        nativeAdView.setImageView(null)
        nativeAdView.setHeadlineView(null)
        nativeAdView.setBodyView(null)
        nativeAdView.setCallToActionView(null)
        nativeAdView.setIconView(null)
        nativeAdView.setStoreView(null)
        nativeAdView.setStarRatingView(null)
    }
}
