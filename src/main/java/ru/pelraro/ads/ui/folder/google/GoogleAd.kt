/*
 * Adapts a Google NativeAd to InteractedGoogleAd. Title, description, call to action and subtitle
 * are read once at construction, and an absent value becomes an empty string. Advertiser, icon,
 * domain, media content and images read the ad on each access.
 */
package ru.pelraro.ads.ui.folder.google

import android.net.Uri

import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd

internal class GoogleAd(override val nativeAd: NativeAd) : InteractedGoogleAd {
    override var disclaimer: String? = null
        private set
    override val title: String = nativeAd.headline ?: ""
    override val description: String = nativeAd.body ?: ""
    override val advertiser: String? get() = nativeAd.advertiser
    override val callToAction: String = nativeAd.callToAction ?: ""
    /**
     * When the ad has no icon, the first image's URI is used instead.
     */
    override val icon: Uri? get() = nativeAd.icon?.uri ?: images?.firstOrNull()?.uri
    override val subtitle: String? = nativeAd.extras.getString("age", "")
    override val domain: String? get() = images?.firstOrNull()?.uri?.toString()
    override val mediaContent: MediaContent? get() = nativeAd.mediaContent
    override val images: List<NativeAd.Image>? get() = nativeAd.images
}
