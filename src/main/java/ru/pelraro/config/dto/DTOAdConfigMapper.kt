/*
 * Converts the ad section of a parsed remote-configuration DTO into the app's
 * `Configuration.AdConfig` model. `mapEntity` is the only public entry point. It builds a
 * `Configuration.AdConfigImpl` and hands each nested section to a private helper that returns the
 * matching `Configuration` type. `mapNewDesign` in turn calls `mapSize`, `mapCtaFont`,
 * `mapPopupConfig` and `mapExpandableDescription`. The helpers share no state, so their call order
 * does not matter. Enum-valued strings are resolved with `valueOf`, which throws
 * `IllegalArgumentException` on an unknown name, so one bad value aborts the whole mapping rather
 * than falling back to a default.
 */
package ru.pelraro.config.dto

import java.util.Locale
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

/**
 * The class has no fields, so one instance can be reused for any number of DTOs and called from
 * several threads.
 */
class DTOAdConfigMapper: DTOMapper<DTOConfiguration.Config.AdConfig, Configuration.AdConfig> {

    /**
     * `toSet` drops duplicate folder and type entries, so the resulting config only answers
     * membership questions and keeps no order or counts.
     */
    private fun mapFolderFilterConfig(from: DTOConfiguration.Config.AdConfig.FolderFilter) =
        Configuration.AdConfig.FolderFilterConfig(
            noAdsFolders = from.noAdsFolders.toSet(),
            noBlacklistAdsFolders = from.noBlacklistAdsFolders.toSet(),
            blacklistedTypes = from.blacklistedTypes.toSet()
        )

    /**
     * Each numeric field is converted with `toInt()` and copied without range checks, so zero or
     * negative values from the DTO pass through unchanged.
     */
    private fun mapCarousel(from: DTOConfiguration.Config.AdConfig.MtCarousel) =
        Configuration.AdConfig.Carousel(
            maxCardsAmount = from.maxCards.toInt(),
            demoScrollDelay = from.demoScrollDelay.toInt(),
            initialPreloadAmount = from.initialPreloadAmount.toInt(),
            preloadInterval = from.preloadInterval.toInt(),
        )

    /**
     * `filterIsInstance<String>()` keeps only the elements that are Strings, so any null or
     * non-String entry in `consentsStrings` is silently dropped instead of failing the mapping.
     */
    private fun mapConsentManager(from: DTOConfiguration.Config.AdConfig.ConsentManager) =
        Configuration.AdConfig.ConsentManager(
            sdkId = from.sdkId.toInt(),
            domain = from.serverDomain,
            consentStringsIds = from.consentsStrings.filterIsInstance<String>(),
            showStrategy = from.showStrategy.let {
                // The strategy name is looked up exactly as sent, with no case conversion, so it
                // must match the enum constant's spelling and case.
                Configuration.AdConfig.ConsentManagerShowStrategy.valueOf(it)
            },
            isForceLoadAd = from.isForceLoadAd,
            isForceCMPServerUpdate = from.isForceCmpServerUpdate
        )

    /**
     * Both network lists are passed through as they are, with no copying into sets or filtering.
     */
    private fun mapNetworkConfig(from: DTOConfiguration.Config.AdConfig.AdNetConfig) =
        Configuration.AdConfig.AdNetworkConfig(
            highLoadFormats = from.highNetLoadFormats,
            networkQualityNeeded = from.loadFormatWithNetQuality
        )

    private fun mapCtaFont(from: DTOConfiguration.Config.AdConfig.Design.CtaFont) =
        Configuration.AdConfig.DesignConfig.CtaFontConfig(
            size = from.size.toInt(),
            bold = from.isBold,
            italic = from.isItalic,
            underlined = from.isUnderlined
        )

    /**
     * Only the flag and the text are carried over, and the text is not checked, so an enabled
     * disclaimer may still carry an empty text.
     */
    private fun mapPopupConfig(popupDisclaimer: DTOConfiguration.Config.AdConfig.Design.PopupDisclaimer) =
        Configuration.AdConfig.DesignConfig.PopupDisclaimerConfig(
            isEnabled = popupDisclaimer.isEnabled,
            text = popupDisclaimer.text
        )

    /**
     * `timeout` is converted with `toInt()`, and `locales` is filtered to String elements just
     * like the consent string ids.
     */
    private fun mapDialogOnCloseConfig(from: DTOConfiguration.Config.AdConfig.DialogOnClose) =
        Configuration.AdConfig.DialogOnCloseConfig(
            enabled = from.isEnabled,
            title = from.title,
            message = from.message,
            actionUrl = from.actionUrl,
            actionButtonText = from.actionButton,
            closeButtonText = from.closeButton,
            timeout = from.timeout.toInt(),
            locales = from.locales.filterIsInstance<String>()
        )

    private fun mapLeadFormConfig(dto: DTOConfiguration.Config.AdConfig.LeadForm) =
        Configuration.AdConfig.LeadFormConfig(
            autofillEnabled = dto.isAutofillEnabled,
            forceOldAndroidSupport = dto.isForceOldAndroidSupport,
            hosts = dto.supportedHosts
        )

    private fun mapTracking(from: DTOConfiguration.Config.AdConfig.TrackingConfig) =
        Configuration.AdConfig.TrackingConfig(
            minHeightPercentForTracking = from.bannerMinHeightPercent.toInt(),
            minShownTimeForTracking = from.bannerShownMilliseconds.toInt(),
            extraShownTimeForTracking = from.extraBannerShownMilliseconds.toInt()
        )

    /**
     * `bannersSize` must be the exact constant name; a case mismatch throws rather than matching.
     */
    private fun mapSize(from: DTOConfiguration.Config.AdConfig.Design) =
        Configuration.AdConfig.DesignConfig.BannersSize.valueOf(from.bannersSize)

    /**
     * Combines the flat design flags with three nested sub-configs, so a failure in any nested
     * enum lookup (`bannersSize` or the expandable-description mode) fails the whole design
     * mapping.
     */
    private fun mapNewDesign(from: DTOConfiguration.Config.AdConfig.Design) =
        Configuration.AdConfig.DesignConfig(
            showClose = from.isShowClose,
            useSquareIcon = from.isSquareIcon,
            useColoredBg = from.isColoredBackground,
            isAdsIconBackgroundEnabled = from.isAdsIconBackgroundEnabled,
            isButtonForMtMultiformatEnabled = from.isButtonForMtMultiformatEnabled,
            showDisclaimerDuration = from.showDisclaimerDuration.toInt(),
            isLabelVisible = from.isLabelVisible,
            scalableImage = from.isScalableImage,
            bannersSize = mapSize(from),
            ctaFont = mapCtaFont(from.ctaFont),
            popupConfig = mapPopupConfig(from.popupDisclaimer),
            expandableDescription = mapExpandableDescription(from.expandableDescription)
        )

    /**
     * `supportedBannerTypes` stays a list filtered to Strings rather than becoming a set, so
     * duplicate type names are kept.
     */
    private fun mapSavedBannerQueue(from: DTOConfiguration.Config.AdConfig.SavedBannerQueue) =
        Configuration.AdConfig.SavedBannerQueueConfig(
            isEnabled = from.isEnabled,
            bannerTtl = from.bannerTtl.toInt(),
            maxSizeForType = from.maxSizeForType.toInt(),
            useAfterAdsShownTimes = from.useAfterAdsShownTimes.toInt(),
            supportedBannerTypes = from.supportedBannerTypes.filterIsInstance<String>()
        )

    private fun mapAdEnableConditions(adEnabled: DTOConfiguration.Config.AdConfig.AdEnabled) =
        Configuration.AdConfig.AdEnableConditions(
            daysForAdDisable = adEnabled.adDisabledAfterDays.toInt(),
            daysForSpecialAdDisable = adEnabled.specialAdDisabledAfterDays.toInt()
        )

    /**
     * `forceNativeMode` is upper-cased before `valueOf`, so a lower- or mixed-case name from the
     * DTO still resolves. The width proportion is computed as a float, so a value of 75 becomes
     * 0.75f, not 0.
     */
    private fun mapMultiformatConfig(multiformatDto: DTOConfiguration.Config.AdConfig.Multiformat) =
        Configuration.AdConfig.Multiformat(
            computeDescriptionLinesAmount = multiformatDto.isComputeDescriptionLinesAmount,
            // percent value turned into a fraction
            imageMaxWidthProportion = multiformatDto.imageMaxWidthProportion.toFloat() / 100,
            useFallbackForMultiFallback = multiformatDto.isUseFallbackForMultiFallback,
            requireIconForNativeHolder = multiformatDto.isRequireIconForNativeHolder,
            forceNativeMode = Configuration.AdConfig.Multiformat.ForceNativeMode.valueOf(multiformatDto.forceNativeMode.uppercase()),
        )

    private fun mapExpandableDescription(
        expandableDescription: DTOConfiguration.Config.AdConfig.Design.ExpandableDescription
    ): Configuration.AdConfig.DesignConfig.ExpandableDescriptionConfig {
        // `uppercase(Locale.ROOT)` makes the mode lookup case-insensitive without depending on the
        // device locale, so any casing of a constant's name resolves to it.
        return Configuration.AdConfig.DesignConfig.ExpandableDescriptionConfig(
            mode = Configuration.AdConfig.DesignConfig.ExpandableDescriptionConfig.Mode.valueOf(
                expandableDescription.mode.uppercase(Locale.ROOT)
            ),
            minLinesToEnable = expandableDescription.minLinesToEnable.toInt(),
            maxExpandedLines = expandableDescription.maxExpandedLines.toInt(),
            maxTitleLines = expandableDescription.maxTitleLines.toInt(),
            collapseTimeout = expandableDescription.collapseTimeout.toInt()
        )
    }

    /**
     * Builds the top-level config in one expression. Helpers handle most nested sections, but the
     * `MyTarget` block is assembled inline and only delegates its carousel. Fields such as
     * `expId`, `scheme`, `divKitUi`, `bannerPricedTypeToTtl`, `keepUntilUsedTypes` and
     * `mtCachedBannerTtl` are copied without conversion, while counts and durations go through
     * `toInt()`.
     */
    override fun mapEntity(from: DTOConfiguration.Config.AdConfig): Configuration.AdConfig =
        Configuration.AdConfigImpl(
            stubConfigRetries = from.stubConfigRetries.toInt(),
            saveStubForSession = from.isSaveStubForSession,
            expId = from.expId,
            disableAdDevicePropagate = from.isDisableAdDevicePropagate,
            designConfig = mapNewDesign(from.design),
            consentManager = mapConsentManager(from.consentManager),
            myTarget = Configuration.AdConfig.MyTarget(
                cacheClearStrategy = from.mtCacheClearStrategy.let {
                    // Unlike `forceNativeMode`, this name is not upper-cased first, so the DTO
                    // value must already match the constant's case.
                    Configuration.AdConfig.MyTargetCacheClearStrategy.valueOf(it)
                },
                cacheTtl = from.mtCachedBannerTtl,
                useBannerWhileVideoLoad = from.isMtUseBannerWhileVideoLoad,
                useBannerWhileCarouselLoad = from.isMtUseBannerWhileCarouselLoad,
                combinedDemandEnabled = from.isMtCombinedDemandEnabled,
                carousel = mapCarousel(
                    from = from.mtCarousel
                ),
                disableSdkImageLoad = from.isMtDisableSdkImageLoad,
                useMultiformatSdkImpl = from.isMtMultiformatSdkImpl,
                modifyImageHandleData = from.isMtRemoveImageFiled,
                snackbarAdEnabled = from.isMtSnackbarAdEnabled,
                snackbarPlacement = from.mtSnackbarPlacement
            ),
            trackingConfig = mapTracking(
                from = from.trackingConfig
            ),
            ttlOverridden = from.ttlOverride.toInt(),
            preloadCacheDuration = from.preloadCacheDuration.toInt(),
            isMobileAdsInitializationEnabled = from.isMobileAdsInitializationEnabled,
            isEnabledInFilteredFolder = from.isEnabledInFilteredFolder,
            adScheme = from.scheme,
            divKitConfig = from.divKitUi,
            foregroundNotReloadable = from.foregroundNotReloadable,
            sendLoadingDurationAnalytics = from.isAdLoadingAnalytics,
            savedBannerQueue = mapSavedBannerQueue(from.savedBannerQueue),
            folderFilter = mapFolderFilterConfig(from.folderFilter),
            closedPositionFilterEnabled = from.isClosedPositionFilterEnabled,
            dialogOnClose = mapDialogOnCloseConfig(from.dialogOnClose),
            adEnableConditions = mapAdEnableConditions(from.adEnabled),
            adNetworkConfig = mapNetworkConfig(from.adNetConfig),
            multiformat = mapMultiformatConfig(from.multiformat),
            pricedEventTypeToTtl = from.bannerPricedTypeToTtl,
            leadFormConfig = mapLeadFormConfig(from.leadForm),
            failConfigOnRbRequestFail = from.isFailConfigOnRbRequestFail,
            keepUntilUsedTypes = from.keepUntilUsedTypes
        )

}
