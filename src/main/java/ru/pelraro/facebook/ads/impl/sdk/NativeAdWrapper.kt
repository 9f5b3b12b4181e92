/*
 * Adapts an SDK NativeAd to FbNativeAd, adding view registration on top of the shared native ad
 * base.
 */
package ru.pelraro.facebook.ads.impl.sdk

import android.view.View
import android.widget.ImageView

import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd

import ru.pelraro.facebook.ads.impl.unwrapEntity
import ru.pelraro.facebook.ads.sdk.FbMediaViewHolder
import ru.pelraro.facebook.ads.sdk.FbNativeAd

class NativeAdWrapper(private val nativeAd: NativeAd) : NativeAdBaseWrapper<NativeAd>(nativeAd), FbNativeAd {
    /**
     * The media view must wrap an SDK MediaView, as those from createMediaView do. It is unwrapped
     * before registration, or unwrapEntity or the cast throws.
     */
    override fun registerViewForInteraction(
        view: View,
        mediaView: FbMediaViewHolder,
        iconView: ImageView,
        clickableViews: List<View>?
    ) = nativeAd.registerViewForInteraction(view, mediaView.unwrapEntity() as MediaView, iconView, clickableViews)
}
