/*
 * Carries a built SDK load config through Fb* code so loadAd can unwrap it and hand it back to the
 * SDK.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.NativeAdBase

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase

class NativeLoadAdConfigWrapper(private val nativeLoadAdConfig: NativeAdBase.NativeLoadAdConfig) :
    FbNativeAdBase.NativeLoadAdConfig, FbEntityWrapper<NativeAdBase.NativeLoadAdConfig> {
    override fun getEntity(): NativeAdBase.NativeLoadAdConfig {
        return nativeLoadAdConfig
    }
}
