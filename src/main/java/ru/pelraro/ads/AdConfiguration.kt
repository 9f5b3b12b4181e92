/*
 * Declares a read-only configuration contract as an interface of abstract val properties, with no
 * methods or defaults, so every implementation must supply each value. Related settings are
 * grouped into nested data classes and enums that the interface exposes as typed sections. The
 * nested types hold values only and contain no logic; data classes get value-based equality and
 * copy from the language.
 */
package ru.pelraro.ads

/**
 * Each member is an abstract val, so an implementation may compute it on every read, and callers
 * should not assume that repeated reads return the same value.
 */
interface AdConfiguration {

    val isAdsEnabled: Boolean

    val isEnabledInFilteredFolder: Boolean

    val isAdDisabled: Boolean

    val isTrackingEnabled: Boolean

    val isNativeAdsEnabled: Boolean

    val isBannerEnabled: Boolean

    val refreshInterval: Int

    val maxAdsCount: Int

    val preloadLimit: Int

    /**
     * The star projection makes keys and values come out as Any?, and the map cannot be written
     * through this type. Callers must check or cast entries, and the same applies to the List<*>
     * members below.
     */
    val extraParams: Map<*, *>

    val excludedFolders: List<*>

    val supportedFormats: List<*>

    val adsBlockId: String

    val expId: String


    val adNetworkConfig: AdNetworkConfig

    val adNetworkQuality: AdNetworkQuality

    val isMtEnabled: Boolean

    val isFoldingDevicesSupportEnabled: Boolean

    val designConfig: DesignConfig

    val trackingConfig: TrackingConfig

    val leadFormConfig: LeadFormConfig

    val dialogOnCloseConfig: DialogOnCloseConfig

    val multiformatConfig: MultiformatConfig


    val savedBannerQueueConfig: SavedBannerQueueConfig

    val mtConfig: MtConfig

    val adsPlacementName: String

    val adEnableConditions: AdEnableConditions

    /**
     * Constants are declared in this order, so ordinal and compareTo give CELLULAR_POOR <
     * CELLULAR_GOOD < WIFI. Reordering them changes the result of any ordinal-based comparison.
     */
    enum class AdNetworkQuality {
        CELLULAR_POOR,

        CELLULAR_GOOD,

        WIFI
    }

    data class AdNetworkConfig(
        val highLoadFormats: List<*>,
        val networkQualityNeeded: AdNetworkQuality
    )

    data class DesignConfig(
        val isShowClose: Boolean,
        val isUseSquareIcon: Boolean,
        val isUseColoredBg: Boolean,
        val isAdsIconBackgroundEnabled: Boolean,
        val isButtonForMtMultiformatEnabled: Boolean,
        val showDisclaimerDuration: Int,
        val isLabelVisible: Boolean,
        val scalableImage: Boolean,
        val bannersSize: Int,
        val ctaFontConfig: CtaFontConfig,
        val popupDisclaimerConfig: PopupDisclaimerConfig,
        val expandableDescription: ExpandableDescription
    )

    data class CtaFontConfig(
        val size: Int,
        val bold: Boolean,
        val italic: Boolean,
        val underlined: Boolean
    )

    data class PopupDisclaimerConfig(val isEnabled: Boolean, val text: String)

    /**
     * collapseTimeout is the only Long field across these sections; the other numeric fields are
     * Int or Float.
     */
    data class ExpandableDescription(
        val mode: Mode,
        val minLinesToEnable: Int,
        val maxExpandedLines: Int,
        val maxTitleLines: Int,
        val collapseTimeout: Long
    ) {
        enum class Mode {
            ONE_LINE, NO_LINE, DISABLED
        }
    }

    data class TrackingConfig(
        val minHeightPercentForTracking: Int,
        val minShownTimeForTracking: Int,
        val extraShownTimeForTracking: Int
    )

    data class MultiformatConfig(
        val computeDescriptionLinesAmount: Boolean,
        val imageMaxWidthProportion: Float,
        val useFallbackForMultiFallback: Boolean,
        val requireIconForNativeHolder: Boolean,
        val forceNative: ForceNative,
        val isAdChoicesLeft: Boolean
    ) {
        /**
         * Any exhaustive when expression over ForceNative must handle all three constants. Adding
         * one breaks such expressions at compile time.
         */
        enum class ForceNative {
            OFF, ICON_ONLY, ICON_OR_IMAGE
        }
    }

    data class LeadFormConfig(
        val autofillEnabled: Boolean,
        val forceOldAndroidSupport: Boolean,
        val hosts: List<*>
    )


    data class SavedBannerQueueConfig(
        val isEnabled: Boolean,
        val bannerTtl: Int,
        val maxSizeForType: Int,
        val useAfterAdsShownTimes: Int,
        val supportedBannerTypes: List<*>
    )

    /**
     * Unlike its sibling sections, MtConfig is a plain class with no copy or componentN. Equality
     * is by reference, so two instances with identical fields are not equal.
     */
    class MtConfig(
        val cache: CacheConfig,
        val carouselConfig: CarouselConfig,
        val disableSdkImageLoad: Boolean,
        val useMultiformatSdkImpl: Boolean,
        val useBannerWhileVideoLoad: Boolean,
        val useBannerWhileCarouselLoad: Boolean,
        val combinedDemandEnabled: Boolean,
        val modifyImageHandleData: Boolean,
        val snackbarAdEnabled: Boolean,
        val snackbarPlacement: Int,
        val skipVideoCarouselPreload: Boolean,
        val isVideoEnabled: Boolean,
        val isCarouselV2Enabled: Boolean
    ) {

        /**
         * These nested holders are data classes even though MtConfig is not, so each one compares
         * by value on its own.
         */
        data class CacheConfig(
            val enabled: Boolean,
            val ttl: Int,
            val clearOnNewConfig: Boolean
        )

        data class CarouselConfig(
            val maxCardsAmount: Int,
            val demoScrollDelay: Int,
            val initialPreloadAmount: Int,
            val preloadInterval: Int
        )
    }

    data class DialogOnCloseConfig(
        val enabled: Boolean,
        val title: String,
        val message: String,
        val url: String,
        val actionButtonText: String,
        val closeButtonText: String,
        val timeoutMinutes: Int,
        val locales: List<*>
    )

    data class AdEnableConditions(
        val adDisabled: Boolean,

        val specialAdDisabled: Boolean
    )

}
