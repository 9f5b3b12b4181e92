package ru.pelraro.facebook.ads.sdk

/**
 * Ad lifecycle contract: load, show and destroy.
 */
interface FbAd {
    /**
     * Get the placement id of ad.
     *
     * @return The ad placement id.
     */
    fun getPlacementId(): String?

    fun loadAd()

    fun show()

    fun destroy()

    fun isAdInvalidated(): Boolean

    /**
     * Marker types with no members; implementations supply their own configuration objects.
     */
    interface LoadAdConfig
    interface LoadConfigBuilder
}
