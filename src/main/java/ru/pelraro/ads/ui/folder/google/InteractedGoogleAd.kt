/*
 * A folder banner model backed by a Google NativeAd, exposing its icon, advertiser, media content
 * and images to holders.
 */
package ru.pelraro.ads.ui.folder.google

import android.net.Uri

import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd

import ru.pelraro.ads.ui.folder.BannersAdapter

interface InteractedGoogleAd : BannersAdapter.FolderBannerModel {
    override val icon: Uri?
    override val advertiser: String?
    val nativeAd: NativeAd
    val mediaContent: MediaContent?
    val images: List<NativeAd.Image>?

    companion object
}
