package ru.pelraro.config

sealed interface Configuration {

    /**
     * AdConfig is nested in Configuration but does not extend it. Being sealed, its direct
     * implementations must sit in this package and module.
     */
    sealed interface AdConfig {
        val failConfigOnRbRequestFail: Boolean
        val foregroundNotReloadable: List<String>
        val preloadCacheDuration: Int
        val sendLoadingDurationAnalytics: Boolean
        val isEnabledInFilteredFolder: Boolean
        val pricedEventTypeToTtl: Map<String, String>
        val myTarget: MyTarget
        val closedPositionFilterEnabled: Boolean
        val folderFilter: FolderFilterConfig
        val adEnableConditions: AdEnableConditions
        val adScheme: String
        val keepUntilUsedTypes: List<String>
        val trackingConfig: TrackingConfig
        val ttlOverridden: Int
        val consentManager: ConsentManager
        val multiformat: Multiformat
        val savedBannerQueue: SavedBannerQueueConfig
        val isMobileAdsInitializationEnabled: Boolean
        val adNetworkConfig: AdNetworkConfig
        val stubConfigRetries: Int
        val saveStubForSession: Boolean
        val expId: String
        val disableAdDevicePropagate: Boolean
        val leadFormConfig: LeadFormConfig
        val designConfig: DesignConfig
        val divKitConfig: String
        val dialogOnClose: DialogOnCloseConfig

        /**
         * Data classes compare by value and offer copy(), unlike AdConfigImpl.
         */
        data class TrackingConfig(
            val minHeightPercentForTracking: Int,
            val minShownTimeForTracking: Int,
            val extraShownTimeForTracking: Int
        )

        data class SavedBannerQueueConfig(
            val isEnabled: Boolean,
            val bannerTtl: Int,
            val maxSizeForType: Int,
            val useAfterAdsShownTimes: Int,
            val supportedBannerTypes: List<String>
        )

        data class MyTarget(
            val cacheClearStrategy: MyTargetCacheClearStrategy,
            val cacheTtl: Int,
            val useBannerWhileVideoLoad: Boolean,
            val useBannerWhileCarouselLoad: Boolean,
            val combinedDemandEnabled: Boolean,
            val disableSdkImageLoad: Boolean,
            val useMultiformatSdkImpl: Boolean,
            val modifyImageHandleData: Boolean,
            val carousel: Carousel,
            val snackbarAdEnabled: Boolean,
            val snackbarPlacement: Int
        )

        /**
         * Enum names are compared case-sensitively by valueOf and returned as written by name(),
         * so renaming these lowercase constants changes the text they match.
         */
        enum class MyTargetCacheClearStrategy {
            no_cache, on_config_load, on_app_restart, preload
        }
    }

    /**
     * A plain class, not a data class, so equality is by identity: two instances built from the
     * same values are not equal, and there is no copy(). Its parameter order differs from the
     * interface, so named arguments keep call sites matched to the right properties.
     */
    class AdConfigImpl(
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

        override val isMobileAdsInitializationEnabled: Boolean,
        override val isEnabledInFilteredFolder: Boolean,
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
        override val keepUntilUsedTypes: List<String>,
    ) : AdConfig
}
