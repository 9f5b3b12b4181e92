/*
 * Binds a Google native ad into a multiformat holder: the base holder fills the shared views, then
 * the root NativeAdView receives the ad and learns which child views are its headline, body,
 * call-to-action and image. release empties all seven asset slots, including icon, store and
 * rating, which bind never sets.
 */
package ru.pelraro.ads.ui.folder.google.multi

import android.view.View

import com.google.android.gms.ads.nativead.NativeAdView

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.google.GoogleHolder
import ru.pelraro.ads.ui.folder.google.InteractedGoogleAd
import ru.pelraro.ads.ui.folder.holders.MultiformatHolder
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

internal class GoogleMultiformatHolder(itemView: View, config: AdConfiguration) : MultiformatHolder(itemView, config), GoogleHolder {

    /**
     * The whole item view must itself be a NativeAdView, or construction throws
     * ClassCastException.
     */
    private val nativeAdView = itemView as NativeAdView

    override fun bind(ad: InteractedGoogleAd, imageDownloader: ImageDownloader, imageLoader: ImageLoader) {
        // The base bind runs first, so the views already show the ad's content when they are
        // registered below.
        super.bind(ad, imageDownloader, imageLoader)
        nativeAdView.setNativeAd(ad.nativeAd)
        nativeAdView.setHeadlineView(title)
        nativeAdView.setBodyView(description)
        nativeAdView.setCallToActionView(cta)
        nativeAdView.setImageView(adImage)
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
