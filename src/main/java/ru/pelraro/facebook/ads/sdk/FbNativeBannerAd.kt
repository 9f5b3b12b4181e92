package ru.pelraro.facebook.ads.sdk

import android.view.View
import android.widget.ImageView

/**
 * A native banner ad: icon and texts, no media view.
 */
interface FbNativeBannerAd : FbNativeAdBase {
    fun registerViewForInteraction(view: View, iconView: ImageView, clickableViews: List<View>?)
}
