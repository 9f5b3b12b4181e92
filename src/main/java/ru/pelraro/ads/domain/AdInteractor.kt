/*
 * Connects the ad repository to the UI. It keeps an AdState flow in step with the repository's
 * banner list, checks configuration and the folder filter before starting ad loads, and turns
 * show, click, dismiss and action events into tracking calls. Repository and tracking work is
 * launched on the injected scope, so the tracker methods return without waiting. The banner
 * collector starts when the object is built and stops only through cancelBannersJob.
 */
package ru.pelraro.ads.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.source.AdRepository
import ru.pelraro.ads.model.source.AdTrackingRepository
import ru.pelraro.ads.model.source.AdsLoadSettings
import ru.pelraro.ads.ui.folder.DismissedBy
import ru.pelraro.ads.ui.folder.tracking.AdStatTracker
import ru.pelraro.util.log.Logger

class AdInteractor(
    private val adRepository: AdRepository,
    private val adTrackingRepository: AdTrackingRepository,
    private val adConfiguration: AdConfiguration,
    private val adLogger: Logger,
    private val adAnalytics: AdAnalytics,
    private val adScope: CoroutineScope,
) : AdStatTracker {

    /**
     * Seeded from the repository's current banners, so the state holds a value before the
     * collector below first runs.
     */
    private val mutableState: MutableStateFlow<AdState> = MutableStateFlow(buildState())
    val state = mutableState.asStateFlow()

    /**
     * Starts at construction and turns each banner list the repository emits into NoAd (empty
     * list) or AdLoaded.
     */
    private val bannersJob = adScope.launch {
        adRepository.banners
            .collect { banners ->
                mutableState.emit(
                    if (banners.isEmpty()) AdState.NoAd else AdState.AdLoaded(banners)
                )
            }
    }

    /**
     * Uses the string as a key into extraParams and parses the value as an Int. A null key, a
     * missing entry or a non-numeric value gives null; for example, "15" gives 15 and "abc" gives
     * null.
     */
    private fun parsePriceValue(pricedEventType: String?): Int? =
        pricedEventType?.run { adConfiguration.extraParams[this]?.toString()?.toIntOrNull() }

    private fun sendStats(statistics: List<AdStatisticEntity>) {
        adScope.launch {
            adTrackingRepository.trackStats(statistics)
        }
    }

    override fun trackBannerShow(banner: FolderBanner) {
        sendStats(banner.getShownOnScrollStatistics())
    }

    override fun trackBannerDismissed(banner: FolderBanner, dismissedBy: DismissedBy) {
        // Nothing was shown, so the banner stays, no close statistics are sent, and it is marked
        // used with no price or provider.
        if (dismissedBy == DismissedBy.NothingShown) {
            adRepository.markBannerUsed(
                null,
                null
            )
        } else {
            adRepository.removeBanner(banner)
            sendStats(banner.getClosedByUser())
        }
    }

    override fun trackAction(actionStat: String) {
        adScope.launch {
            adTrackingRepository.trackStatUrls(
                listOf(actionStat)
            )
        }
    }

    override fun trackBannerClick(banner: FolderBanner) {
        sendStats(banner.getClicks())
        // The provider's resolvedTitle is the key used to look up the price.
        val price = parsePriceValue(banner.primaryProvider.resolvedTitle)
        adRepository.markBannerUsed(price, banner.primaryProvider)
    }

    fun buildState(): AdState {
        val banners = adRepository.banners.value
        return if (banners.isEmpty()) AdState.NoAd else AdState.AdLoaded(banners)
    }

    /**
     * After this, the state changes only through loadAdsIfEnabled.
     */
    fun cancelBannersJob() {
        bannersJob.cancel()
    }

    /**
     * With ads enabled, a filtered folder shows ads only if isEnabledInFilteredFolder is true.
     */
    fun isAdsAllowed(isDefaultFilterSet: Boolean) =
        adConfiguration.isAdsEnabled && (isDefaultFilterSet || adConfiguration.isEnabledInFilteredFolder)

    fun loadAdsIfEnabled(loadCause: AdsLoadCause, isDefaultFilterSet: Boolean) {
        val isPreserveType = loadCause == AdsLoadCause.PULL_TO_REFRESH || loadCause == AdsLoadCause.FIRST_LOAD
        // The permission check runs inside the coroutine, so it reads the configuration when the
        // coroutine runs, not when it is launched.
        adScope.launch {
            if (!isAdsAllowed(isDefaultFilterSet)) {
                mutableState.emit(AdState.NoAd)
                return@launch
            }
            adAnalytics.onAdRequestOnMailList(loadCause.name)
            // Publishes the cached banners before loading, which replaces any earlier NoAd.
            mutableState.emit(buildState())
            adRepository.loadAds(AdsLoadSettings(isPreserveType))
        }
    }

    fun openLink(link: String, externId: String?) {
        adScope.launch {
            adTrackingRepository.openLink(link, externId)
        }
    }

    enum class AdsLoadCause {
        FIRST_LOAD,
        LIST_SHOWN,
        SYSTEM_CONFIG_CHANGE,
        FOLDER_CHANGE,
        PULL_TO_REFRESH,
        FILTER_CHANGE,
        APPEARANCE_CHANGE
    }
}
