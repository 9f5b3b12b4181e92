/*
 * Shared base for the native ad wrappers, passing the common NativeAdBase queries to the wrapped
 * SDK ad. Loading takes two steps. First build a config through buildLoadAdConfig. Then pass the
 * built config to loadAd, which unwraps it.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.NativeAdBase

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.impl.unwrapEntity
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase

abstract class NativeAdBaseWrapper<T : NativeAdBase>(private val nativeAdBase: NativeAdBase) : FbNativeAdBase,
    FbEntityWrapper<T> {
    /**
     * The cast is unchecked. It holds for NativeAdWrapper and NativeBannerAdWrapper, since each
     * passes an ad of its own T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getEntity(): T = nativeAdBase as T
    override fun buildLoadAdConfig(): FbNativeAdBase.NativeAdLoadConfigBuilder =
        NativeAdLoadConfigBuilderWrapper(nativeAdBase.buildLoadAdConfig())

    override fun getAdBodyText(): String? = nativeAdBase.adBodyText
    override fun getAdCallToAction(): String? = nativeAdBase.adCallToAction
    override fun getAdChoicesLinkUrl(): String? = nativeAdBase.adChoicesLinkUrl
    override fun getAdHeadline(): String? = nativeAdBase.adHeadline
    /**
     * Makes a new ImageWrapper on each call, and a null icon stays null.
     */
    override fun getAdIcon(): FbNativeAdBase.Image? = nativeAdBase.adIcon?.let { ImageWrapper(it) }
    override fun getAdSocialContext(): String? = nativeAdBase.adSocialContext
    override fun getId(): String? = nativeAdBase.id
    override fun isAdLoaded(): Boolean = nativeAdBase.isAdLoaded
    /**
     * The config must come from this wrapper's builder chain, or unwrapEntity or the cast throws.
     */
    override fun loadAd(loadAdConfig: FbNativeAdBase.NativeLoadAdConfig) =
        nativeAdBase.loadAd(loadAdConfig.unwrapEntity() as NativeAdBase.NativeLoadAdConfig)

    override fun toString(): String = nativeAdBase.toString()
    override fun unregisterView() = nativeAdBase.unregisterView()
}
