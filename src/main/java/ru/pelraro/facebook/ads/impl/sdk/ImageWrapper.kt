/*
 * Exposes an SDK native ad image as FbNativeAdBase.Image, reading its URL from the wrapped image
 * on each call.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.NativeAdBase

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase

class ImageWrapper(private val image: NativeAdBase.Image) : FbNativeAdBase.Image, FbEntityWrapper<NativeAdBase.Image> {
    override fun getEntity(): NativeAdBase.Image = image
    override fun getUrl(): String = image.url
}
