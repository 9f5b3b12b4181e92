package ru.pelraro.config

interface Configuration {

    interface AdConfig {
        fun shouldClearCacheOnConfigLoad(): Boolean
        val ttlOverridden: Int
        val adScheme: String
        val preloadCacheDuration: Int
        val stubConfigRetries: Int
        val isEnabledInFilteredFolder: Boolean
        val failConfigOnRbRequestFail: Boolean
        val folderFilter: FolderFilterConfig
        val closedPositionFilterEnabled: Boolean
        val isMobileAdsInitializationEnabled: Boolean
        val consentManager: ConsentManager
        val foregroundNotReloadable: List<String>
        val pricedEventTypeToTtl: Map<String, String>
        val designConfig: DesignConfig
        val dialogOnClose: DialogOnCloseConfig
        val saveStubForSession: Boolean
        val keepUntilUsedTypes: List<String>
        val savedBannerQueue: SavedBannerQueueConfig
        val sendLoadingDurationAnalytics: Boolean
        val leadFormConfig: LeadFormConfig
        val adEnableConditions: AdEnableConditions
        val disableAdDevicePropagate: Boolean
        val expId: String
        val multiformat: Multiformat
        val adNetworkConfig: AdNetworkConfig
        val divKitConfig: String
        val myTarget: MyTarget
        val trackingConfig: TrackingConfig

        data class AdNetworkConfig(
            val highLoadFormats: List<String>,
            val networkQualityNeeded: String
        )

        data class AdEnableConditions(
            val daysForAdDisable: Int,
            val daysForSpecialAdDisable: Int
        )

        data class Carousel(
            val maxCardsAmount: Int,
            val demoScrollDelay: Int,
            val initialPreloadAmount: Int,
            val preloadInterval: Int
        )

        /**
         * Unlike the data classes around it, this is open and not a data class: equality is by
         * reference and there is no generated copy() or componentN(), so two instances with the
         * same values are not equal.
         */
        open class ConsentManager(
            val sdkId: Int,
            val domain: String,
            val consentStringsIds: List<String>,
            val showStrategy: ConsentManagerShowStrategy,
            val isForceLoadAd: Boolean,
            val isForceCMPServerUpdate: Boolean
        )

        /**
         * The constants are lowercase, and name() and valueOf() use these exact spellings, so
         * renaming one changes the strings it produces and accepts.
         */
        enum class ConsentManagerShowStrategy {
            undefined,
            need_to_show,
            never_show
        }
    }

    enum class MediatorDownloadPolicy {
        WIFI, WIFI_LTE, ALL, HINT
    }

    data class ActionsWithHighlightedPosition(
        val actions: List<NewActionsConfig.ActionType>,
        val highlightedPosition: Int
    )
}
