/*
 * Shows a Google native video ad. bind writes the headline and the capitalized call-to-action text
 * straight into the views and hands any media content to the MediaView. It then registers those
 * views with the NativeAdView so the SDK attributes clicks to them, and makes the close control
 * visible. release clears the asset slots and the media view.
 */
package ru.pelraro.ads.ui.folder.google.video

import android.view.View
import android.widget.TextView

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.folder.NewBannerStylist
import ru.pelraro.ads.ui.folder.google.GoogleHolder
import ru.pelraro.ads.ui.folder.google.InteractedGoogleAd
import ru.pelraro.ads.ui.folder.holders.BaseBannerHolder
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

internal class GoogleVideoBannerHolder(itemView: View, config: AdConfiguration) : BaseBannerHolder(itemView, config), GoogleHolder {
    private val nativeAdView: NativeAdView = itemView.findViewById(R.id.google_native_ad)
    private val mediaView: MediaView = itemView.findViewById(R.id.ad_media_view)
    private val headlineView: TextView = itemView.findViewById(R.id.ad_headline)
    private val ctaView: TextView = itemView.findViewById(R.id.ad_cta)

    override fun bind(ad: InteractedGoogleAd, imageDownloader: ImageDownloader, imageLoader: ImageLoader) {
        // The root view is bound before any child view is filled.
        bindRootView()
        headlineView.text = ad.title
        ctaView.text = NewBannerStylist.capitalizeCta(ad.callToAction)
        // When mediaContent is null, the MediaView keeps its previous content.
        ad.mediaContent?.let {
            mediaView.setMediaContent(it)
        }
        nativeAdView.setNativeAd(ad.nativeAd)
        nativeAdView.headlineView = headlineView
        nativeAdView.callToActionView = ctaView
        nativeAdView.mediaView = mediaView

        // The close control becomes visible only once an ad has been bound.
        close.visibility = View.VISIBLE
    }

    override fun release() {
        nativeAdView.setImageView(null)
        nativeAdView.setHeadlineView(null)
        nativeAdView.setBodyView(null)
        nativeAdView.setCallToActionView(null)
        nativeAdView.setIconView(null)
        nativeAdView.setStoreView(null)
        nativeAdView.setStarRatingView(null)
        // The media slot is cleared too, because this holder is the one that registers a
        // MediaView.
        nativeAdView.mediaView = null
    }
}
