/*
 * Builds SDK ad objects and views and returns them wrapped in Fb* types. Arguments that are
 * wrappers, such as an ad or a layout holder, are unwrapped with unwrapEntity and cast to the SDK
 * type. Plain views are cast directly. So an argument of the wrong type throws at once instead of
 * reaching the SDK.
 */
package ru.pelraro.facebook.ads.impl

import android.content.Context
import android.view.View

import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd

import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.facebook.ads.impl.sdk.AdOptionsViewWrapper
import ru.pelraro.facebook.ads.impl.sdk.MediaViewHolder
import ru.pelraro.facebook.ads.impl.sdk.NativeAdLayoutHolder
import ru.pelraro.facebook.ads.impl.sdk.NativeAdWrapper
import ru.pelraro.facebook.ads.impl.sdk.NativeBannerAdWrapper
import ru.pelraro.facebook.ads.sdk.FbAdOptionsView
import ru.pelraro.facebook.ads.sdk.FbMediaViewHolder
import ru.pelraro.facebook.ads.sdk.FbNativeAd
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase
import ru.pelraro.facebook.ads.sdk.FbNativeAdLayoutHolder
import ru.pelraro.facebook.ads.sdk.FbNativeBannerAd

class FacebookViewFactoryImpl : FacebookViewFactory {

    /**
     * Maps each orientation constant one to one onto the SDK constant. The when is exhaustive, so
     * a new constant will not compile until it is mapped here.
     */
    private fun convertOrientation(orientation: FbAdOptionsView.Orientation) = when (orientation) {
        FbAdOptionsView.Orientation.HORIZONTAL -> AdOptionsView.Orientation.HORIZONTAL
        FbAdOptionsView.Orientation.VERTICAL -> AdOptionsView.Orientation.VERTICAL
    }

    override fun createAdOptionsView(
        context: Context,
        nativeAdBase: FbNativeAdBase?,
        nativeAdLayout: FbNativeAdLayoutHolder?,
        orientation: FbAdOptionsView.Orientation,
        iconSizeDp: Int
    ): FbAdOptionsView {
        // A null argument stays null and goes to the SDK as it is. A non-null one must wrap the
        // matching SDK type, or unwrapEntity throws IllegalArgumentException or the cast throws
        // ClassCastException.
        val nativeAdBaseType = nativeAdBase?.unwrapEntity() as NativeAdBase?
        val nativeAdLayoutType = nativeAdLayout?.unwrapEntity() as NativeAdLayout?
        return AdOptionsViewWrapper(
            AdOptionsView(
                context,
                nativeAdBaseType,
                nativeAdLayoutType,
                convertOrientation(orientation),
                iconSizeDp
            )
        )
    }

    override fun createBannerAd(context: Context, placementId: String): FbNativeAd =
        NativeAdWrapper(NativeAd(context, placementId))

    /**
     * The view must already be an SDK MediaView, or the cast throws ClassCastException.
     */
    override fun createMediaView(view: View): FbMediaViewHolder =
        MediaViewHolder(view as MediaView)

    /**
     * The view must already be an SDK NativeAdLayout, or the cast throws ClassCastException.
     */
    override fun createNativeAdLayout(view: View): FbNativeAdLayoutHolder =
        NativeAdLayoutHolder(view as NativeAdLayout)

    override fun createNativeBannerAd(context: Context, placementId: String): FbNativeBannerAd =
        NativeBannerAdWrapper(NativeBannerAd(context, placementId))
}
