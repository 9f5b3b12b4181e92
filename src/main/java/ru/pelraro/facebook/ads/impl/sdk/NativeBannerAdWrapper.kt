/*
 * Adapts an SDK NativeBannerAd to FbNativeBannerAd. Registration takes a container and an icon
 * view but no media view, and passes them straight to the SDK.
 */
package ru.pelraro.facebook.ads.impl.sdk

import android.view.View
import android.widget.ImageView

import com.facebook.ads.NativeBannerAd

import ru.pelraro.facebook.ads.sdk.FbNativeBannerAd

open class NativeBannerAdWrapper(private val nativeBannerAd: NativeBannerAd) :
    NativeAdBaseWrapper<NativeBannerAd>(nativeBannerAd), FbNativeBannerAd {
    override fun registerViewForInteraction(view: View, iconView: ImageView, clickableViews: List<View>?) =
        nativeBannerAd.registerViewForInteraction(view, iconView, clickableViews)
}
