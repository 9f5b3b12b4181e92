package ru.pelraro.facebook.ads.sdk

import android.view.View
import android.widget.ImageView

/**
 * A native ad with a media view.
 */
interface FbNativeAd : FbNativeAdBase {
    fun registerViewForInteraction(view: View, mediaView: FbMediaViewHolder, iconView: ImageView, clickableViews: MutableList<Any?>?)
}
