package com.vk.superapp.bridges

/** Feature switches of the mini-app browser; a missing feature counts as off. */
interface SuperappBrowserFeaturesBridge {
    val miniAppImFeatures: ImFeature?
    val addToProfileShowHint: Feature?
    val recommendationShowHint: Feature?
    val showBadgesHint: Feature?
    val miniappsPipModeFeature: Feature?
    val disableAdsOnPauseFeature: Feature?
    val newBannerAdStatFeature: Feature?

    /** Whether a missing ad is reported as NO_ADS (with its reason) rather than a general error. */
    val noAdsErrorFeature: Feature? get() = null

    /** Whether QR codes are read with ML Kit besides ZXing; null when the host does not say. */
    fun useMlkitBarcodeScanning(): Feature?

    fun interface Feature {
        fun isFeatureAvailable(): Boolean
    }

    class ImFeature(val isFeatureAvailable: Boolean)
}
