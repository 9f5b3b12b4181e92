/*
 * Lets callers create ad views and native ads while seeing only the Fb* types and never the SDK
 * classes. Each method takes Android objects or results this factory made earlier, and returns a
 * wrapper. FacebookViewFactoryImpl expects those earlier results to be its own wrappers.
 */
package ru.pelraro.facebook.ads

import android.content.Context
import android.view.View

import ru.pelraro.facebook.ads.sdk.FbAdOptionsView
import ru.pelraro.facebook.ads.sdk.FbMediaViewHolder
import ru.pelraro.facebook.ads.sdk.FbNativeAd
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase
import ru.pelraro.facebook.ads.sdk.FbNativeAdLayoutHolder
import ru.pelraro.facebook.ads.sdk.FbNativeBannerAd

interface FacebookViewFactory {

    fun createAdOptionsView(
        context: Context,
        nativeAdBase: FbNativeAdBase?,
        nativeAdLayout: FbNativeAdLayoutHolder?,
        orientation: FbAdOptionsView.Orientation,
        iconSizeDp: Int
    ): FbAdOptionsView

    fun createBannerAd(context: Context, placementId: String): FbNativeAd

    fun createMediaView(view: View): FbMediaViewHolder

    fun createNativeAdLayout(view: View): FbNativeAdLayoutHolder

    fun createNativeBannerAd(context: Context, placementId: String): FbNativeBannerAd

}
