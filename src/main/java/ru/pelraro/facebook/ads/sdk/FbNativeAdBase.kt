/*
 * Describes a native ad's text and icon accessors and how it is loaded: buildLoadAdConfig returns
 * a builder that collects a listener and a bid, build turns it into a NativeLoadAdConfig, and
 * loadAd takes that config.
 */
package ru.pelraro.facebook.ads.sdk

/**
 * A native ad of the Audience Network, as the app sees it.
 */
interface FbNativeAdBase {
    fun buildLoadAdConfig(): NativeAdLoadConfigBuilder
    fun getAdBodyText(): String?
    fun getAdCallToAction(): String?
    fun getAdChoicesLinkUrl(): String?
    fun getAdHeadline(): String?
    fun getAdIcon(): Image?
    fun getAdSocialContext(): String?
    fun getId(): String?
    fun isAdLoaded(): Boolean
    fun loadAd(loadAdConfig: NativeLoadAdConfig)
    fun unregisterView()

    interface Image {
        fun getUrl(): String
    }

    interface NativeAdLoadConfigBuilder {
        fun build(): NativeLoadAdConfig
        /**
         * Each with-method returns the builder, so calls can be chained before build.
         */
        fun withAdListener(adListener: FbAdListener): NativeAdLoadConfigBuilder
        fun withBid(bid: String): NativeAdLoadConfigBuilder
    }

    interface NativeLoadAdConfig
}
