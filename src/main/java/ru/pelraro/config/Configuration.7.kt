package ru.pelraro.config

/*
 * This file holds one part of the Configuration interface: the AdConfigImpl
 * data class, which carries the ad settings and exposes them through AdConfig.
 *
 * Members used here and declared elsewhere in the class:
 *   interface AdConfig
 *   class AdConfig.AdEnableConditions
 *   class AdConfig.AdNetworkConfig
 *   class AdConfig.ConsentManager
 *   class AdConfig.DesignConfig
 *   class AdConfig.DialogOnCloseConfig
 *   class AdConfig.FolderFilterConfig
 *   class AdConfig.LeadFormConfig
 *   class AdConfig.Multiformat
 *   class AdConfig.MyTarget
 *   class AdConfig.SavedBannerQueueConfig
 *   class AdConfig.TrackingConfig
 */
interface Configuration {

    /**
     * Two flags, isMobileAdsInitializationEnabled and isEnabledInFilteredFolder, carry no
     * override, so callers holding only an AdConfig cannot read them; they need AdConfigImpl
     * itself. Being a data class, equality and copy() cover every constructor field, and the list
     * and map fields compare by content. No field is checked here, so zero or negative retries,
     * TTL and cache durations pass through as given.
     */
    data class AdConfigImpl(
        override val stubConfigRetries: Int,
        override val saveStubForSession: Boolean,
        override val expId: String,
        override val disableAdDevicePropagate: Boolean,
        override val designConfig: AdConfig.DesignConfig,
        override val consentManager: AdConfig.ConsentManager,
        override val myTarget: AdConfig.MyTarget,
        override val trackingConfig: AdConfig.TrackingConfig,
        override val ttlOverridden: Int,
        override val preloadCacheDuration: Int,
        val isMobileAdsInitializationEnabled: Boolean,
        val isEnabledInFilteredFolder: Boolean,
        override val adScheme: String,
        override val divKitConfig: String,
        override val foregroundNotReloadable: List<String>,
        override val sendLoadingDurationAnalytics: Boolean,
        override val savedBannerQueue: AdConfig.SavedBannerQueueConfig,
        override val folderFilter: AdConfig.FolderFilterConfig,
        override val closedPositionFilterEnabled: Boolean,
        override val dialogOnClose: AdConfig.DialogOnCloseConfig,
        override val adEnableConditions: AdConfig.AdEnableConditions,
        override val adNetworkConfig: AdConfig.AdNetworkConfig,
        override val multiformat: AdConfig.Multiformat,
        override val pricedEventTypeToTtl: Map<String, String>,
        override val leadFormConfig: AdConfig.LeadFormConfig,
        override val failConfigOnRbRequestFail: Boolean,
        override val keepUntilUsedTypes: List<String>
    ) : AdConfig
}
