/*
 * Declares the feature switches a host supplies to the superapp. Every member takes no arguments
 * and returns a SuperappFeature, so the implementation decides for each flag whether it is on. It
 * may also attach a string or JSON value to the flag, and callers read the answer through the
 * returned object rather than through this interface.
 */
package com.vk.superapp.bridges.features

/**
 * Fixed flags can be returned with SuperappFeature.from(Boolean), and flags that must be re-read
 * on each check with the lambda form. Any member whose result keeps the SuperappFeature defaults
 * reports unavailable with null values.
 */
interface SuperappBrowserFeaturesBridge {

    fun getRecommendationShowHint(): SuperappFeature

    fun getPaintFilterBitmaps(): SuperappFeature

    fun canCreateVkRunNotification(): SuperappFeature

    fun canInterruptStepsMonthSync(): SuperappFeature

    fun getWebViewContextFeature(): SuperappFeature

    fun getShowBadgesHint(): SuperappFeature

    fun canSyncHms(): SuperappFeature

    fun getWorkoutDataByIntervalFeature(): SuperappFeature

    fun getRemoveWorkoutsFilteringFeature(): SuperappFeature

    fun canFilterEmptySteps(): SuperappFeature

    fun getFixBannerAdInfoCalculationFeature(): SuperappFeature

    fun getNewBannerAdStatFeature(): SuperappFeature

    fun getChangeFragmentV2Feature(): SuperappFeature

    fun getAddToProfileShowHint(): SuperappFeature

    fun getNoAdsErrorFeature(): SuperappFeature

    fun getErudaEnabledFeature(): SuperappFeature

    fun getPersonalDiscountFeature(): SuperappFeature

    fun getLottieSplashFeature(): SuperappFeature

    fun getMiniAppLifecycleEventFeature(): SuperappFeature

    fun getMiniAppImFeatures(): SuperappFeature

    fun getFaveGameFeature(): SuperappFeature

    fun getFaveMiniAppFeature(): SuperappFeature
    fun getExternalUrlMiniappsFeature(): SuperappFeature

    fun getDisableAdsOnPauseFeature(): SuperappFeature

    fun getMiniappsPipModeFeature(): SuperappFeature

    fun getVkRunMassiveImportFeature(): SuperappFeature

    fun getMiniAppToolbarV2Feature(): SuperappFeature

    fun getRedesignSubscriptionBlockFeature(): SuperappFeature

    fun getCatalogSectionNewMethodFeature(): SuperappFeature

    fun useMlkitBarcodeScanning(): SuperappFeature

    fun getJsCoreBridgeModuleFeature(): SuperappFeature
}
