/*
 * Holds an SDK NativeAdLayout so factory calls can unwrap it for the SDK later.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.NativeAdLayout

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbNativeAdLayoutHolder

class NativeAdLayoutHolder(private val layout: NativeAdLayout) : FbNativeAdLayoutHolder, FbEntityWrapper<NativeAdLayout> {
    override fun getEntity(): NativeAdLayout = layout
}
