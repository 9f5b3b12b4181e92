package ru.pelraro.facebook.ads.sdk

/**
 * Shared contract for native ads. The id and all text getters are nullable, so callers must handle
 * a missing asset.
 */
interface FbNativeAdBase {
    /**
     * Returns an unique identifier of the ad object
     */
    val id: String?

    fun unregisterView()

    /**
     * Returns if the ad has been fully loaded.
     *
     * @return True - if the ad has been loaded, False - otherwise.
     */
    fun isAdLoaded(): Boolean

    /**
     * Starts a builder whose build() result is passed to loadAd.
     */
    fun buildLoadAdConfig(): NativeAdLoadConfigBuilder

    fun loadAd(loadAdConfig: NativeLoadAdConfig)

    /**
     * Returns the call to action text for the ad.
     *
     * @return The call to action text for the ad.
     */
    fun getAdCallToAction(): String?

    /**
     * Returns the ad body text.
     *
     * @return The ad body text.
     */
    fun getAdBodyText(): String?

    /**
     * Returns the ad social context.
     *
     * @return The ad social context.
     */
    fun getAdSocialContext(): String?

    /**
     * Returns the title of the ad.
     *
     * @return The title of the ad.
     */
    fun getAdHeadline(): String?

    /**
     * Returns the url of AdChoices content.
     *
     * @return The url of AdChoices content if available, or null otherwise.
     */
    fun getAdChoicesLinkUrl(): String?


    /**
     * Returns the icon of the ad.
     *
     * @return The [FbNativeAdBase.Image] containing icon of the ad if
     * available, or null otherwise.
     */
    fun getAdIcon(): FbNativeAdBase.Image?

    override fun toString(): String

    interface NativeLoadAdConfig

    /**
     * Each with-method returns a builder so calls can be chained; build() produces the config for
     * loadAd.
     */
    interface NativeAdLoadConfigBuilder {
        fun build(): NativeLoadAdConfig

        fun withAdListener(adListener: FbAdListener): NativeAdLoadConfigBuilder

        fun withBid(bid: String): NativeAdLoadConfigBuilder
    }

    /**
     * The class containing an Image's url. Used for ad assets such
     * as icons.
     */
    interface Image {
        /**
         * Get the url of the image.
         *
         * @return the url of the image.
         */
        fun getUrl(): String

    }
}
