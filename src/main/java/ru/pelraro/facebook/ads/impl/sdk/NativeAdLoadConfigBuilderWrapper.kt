/*
 * Wraps the SDK load-config builder so that chained calls and the built config stay in Fb* types.
 * Each with call changes the wrapped builder and returns this same wrapper.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.NativeAdBase

import ru.pelraro.facebook.ads.sdk.FbAdListener
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase

class NativeAdLoadConfigBuilderWrapper(private val builder: NativeAdBase.NativeAdLoadConfigBuilder) :
    FbNativeAdBase.NativeAdLoadConfigBuilder {
    override fun build(): FbNativeAdBase.NativeLoadAdConfig = NativeLoadAdConfigWrapper(builder.build())
    /**
     * Wraps the listener in a new NativeAdListenerDelegate, so the SDK calls back through it.
     */
    override fun withAdListener(adListener: FbAdListener): FbNativeAdBase.NativeAdLoadConfigBuilder {
        builder.withAdListener(NativeAdListenerDelegate(adListener))
        return this
    }

    override fun withBid(bid: String): FbNativeAdBase.NativeAdLoadConfigBuilder {
        builder.withBid(bid)
        return this
    }
}
