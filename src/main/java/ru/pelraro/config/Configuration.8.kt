package ru.pelraro.config

interface Configuration {

    /**
     * All properties are private and reached only through AdConfig overrides. As a data class,
     * equals, hashCode and copy still cover every constructor field, private ones included.
     */
    data class AdConfigImpl(
        private val stubConfigRetries: Int,
        private val saveStubForSession: Boolean,
        private val expId: String,
        private val disableAdDevicePropagate: Boolean,
        private val designConfig: AdConfig.DesignConfig,
        private val consentManager: AdConfig.ConsentManager,
        private val myTarget: AdConfig.MyTarget,
        private val trackingConfig: AdConfig.TrackingConfig,
        private val ttlOverridden: Int,
        private val preloadCacheDuration: Int,
        private val isMobileAdsInitializationEnabled: Boolean,
        private val isEnabledInFilteredFolder: Boolean,
        private val adScheme: String,
        private val divKitConfig: String,
        private val foregroundNotReloadable: List<String>,
        private val sendLoadingDurationAnalytics: Boolean,
        private val savedBannerQueue: AdConfig.SavedBannerQueueConfig,
        private val folderFilter: AdConfig.FolderFilterConfig,
        private val closedPositionFilterEnabled: Boolean,
        private val dialogOnClose: AdConfig.DialogOnCloseConfig,
        private val adEnableConditions: AdConfig.AdEnableConditions,
        private val adNetworkConfig: AdConfig.AdNetworkConfig,
        private val multiformat: AdConfig.Multiformat,
        private val pricedEventTypeToTtl: Map<String, String>,
        private val leadFormConfig: AdConfig.LeadFormConfig,
        private val failConfigOnRbRequestFail: Boolean,
        private val keepUntilUsedTypes: List<String>,
    ) : AdConfig {

        override fun isMobileAdsInitializationEnabled(): Boolean {
            return isMobileAdsInitializationEnabled
        }

        override fun isEnabledInFilteredFolder(): Boolean {
            return isEnabledInFilteredFolder
        }

        // This is true only when the strategy equals on_config_load. Any other strategy means the
        // cache is kept on config load.
        override fun shouldClearCacheOnConfigLoad(): Boolean {
            return getMyTarget().getCacheClearStrategy() == AdConfig.MyTargetCacheClearStrategy.on_config_load
        }

        // This lists every constructor field by hand, so a field added to the constructor must
        // also be added here or it will be missing from the output.
        override fun toString(): String {
            return "AdConfigImpl(stubConfigRetries=$stubConfigRetries, saveStubForSession=$saveStubForSession, " +
                    "expId=$expId, disableAdDevicePropagate=$disableAdDevicePropagate, designConfig=$designConfig, " +
                    "consentManager=$consentManager, myTarget=$myTarget, trackingConfig=$trackingConfig, " +
                    "ttlOverridden=$ttlOverridden, preloadCacheDuration=$preloadCacheDuration, " +
                    "isMobileAdsInitializationEnabled=$isMobileAdsInitializationEnabled, " +
                    "isEnabledInFilteredFolder=$isEnabledInFilteredFolder, adScheme=$adScheme, " +
                    "divKitConfig=$divKitConfig, foregroundNotReloadable=$foregroundNotReloadable, " +
                    "sendLoadingDurationAnalytics=$sendLoadingDurationAnalytics, " +
                    "savedBannerQueue=$savedBannerQueue, folderFilter=$folderFilter, " +
                    "closedPositionFilterEnabled=$closedPositionFilterEnabled, dialogOnClose=$dialogOnClose, " +
                    "adEnableConditions=$adEnableConditions, adNetworkConfig=$adNetworkConfig, " +
                    "multiformat=$multiformat, pricedEventTypeToTtl=$pricedEventTypeToTtl, " +
                    "leadFormConfig=$leadFormConfig, failConfigOnRbRequestFail=$failConfigOnRbRequestFail," +
                    " keepUntilUsedTypes=$keepUntilUsedTypes)"
        }
    }

    data class AdditionalAppSizeTrackingConfig(
        val data: List<String>,
        val cache: List<String>
    )

    enum class AdsManagement {
        NONE,
        CAN_DISABLE,
        CAN_BUY_SUBSCRIPTION,
    }

    data class AddressBookConfig(
        val localContactsBirthday: LocalContactsBirthday
    ) {
        data class LocalContactsBirthday(
            val isEnabled: Boolean,
            val openCongratulationScreen: OpenCongratulationScreen,
        ) {
            /**
             * This is a plain class, so equality is by identity. Two LocalContactsBirthday or
             * AddressBookConfig values with equal flags compare unequal unless they share this
             * instance.
             */
            class OpenCongratulationScreen(val isEnabled: Boolean)
        }
    }

    /**
     * isEnabled is a var, so this value can change after construction. Its hashCode changes with
     * it, so it should not be mutated while held as a hash key.
     */
    data class AmpConfig(
        var isEnabled: Boolean,
        val iFrameSrc: String,
        val cdnHost: String,
        val proxyHost: String,
        val isDebug: Boolean,
        val timeout: Int,
        val viewerLogTag: String,
    )
}
