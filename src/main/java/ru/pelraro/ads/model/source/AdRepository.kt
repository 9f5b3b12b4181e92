/*
 * Loads an ad configuration from a local cache and a remote source, filters it, and publishes the
 * resulting folder banners as a StateFlow. init starts a single load in the given scope, and
 * loadAds skips its own load while that job is still active. Each load first emits banners from
 * the cached config. If that config has expired, it fetches a remote one, retrying a bounded
 * number of times when nothing or only stubs arrive, and may then fetch a second config as a
 * preload that excludes the banner ids just shown. currentConfig keeps the last filtered config,
 * which the next filtering pass compares against when the type must be preserved.
 */
package ru.pelraro.ads.model.source

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.ResourceResolver
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.SavedBannerQueue
import ru.pelraro.ads.model.data.isAllStub
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.mytarget.MyTargetBannerRepository
import ru.pelraro.ads.model.source.local.AdLocalSource
import ru.pelraro.ads.model.source.local.modifier.AdConfigModifier
import ru.pelraro.ads.model.source.local.modifier.MtHandleDataModifier
import ru.pelraro.ads.model.source.local.modifier.MutateProvidersFilter
import ru.pelraro.ads.model.source.local.modifier.applyModifiers
import ru.pelraro.ads.model.source.local.modifier.filter.ClosedBannerFilter
import ru.pelraro.ads.model.source.local.modifier.filter.HighNetworkLoadFilter
import ru.pelraro.ads.model.source.local.modifier.filter.ParallaxFilter
import ru.pelraro.ads.model.source.local.modifier.filter.SpecialAdFilter
import ru.pelraro.ads.model.source.local.modifier.filter.TypeComparisonFilter
import ru.pelraro.ads.model.source.remote.AdRemoteSource
import ru.pelraro.ads.utils.AnalyticTimeMeasureUtil
import ru.pelraro.util.log.Logger

class AdRepository(
    private val localSource: AdLocalSource,
    private val remoteSource: AdRemoteSource,
    private val bannerQueue: SavedBannerQueue,
    private val myTargetRepository: MyTargetBannerRepository,
    private val configuration: AdConfiguration,
    private val logger: Logger,
    private val analytics: AdAnalytics,
    private val loadScope: CoroutineScope,
    private val resourceResolver: ResourceResolver,
) {

    /**
     * Holds the filtered folder banners sorted by position; a new list replaces it only when it
     * differs from the current one.
     */
    private val mutableBanners = MutableStateFlow<List<FolderBanner>>(emptyList())
    val banners: StateFlow<List<FolderBanner>> = mutableBanners.asStateFlow()

    /**
     * Written on every filter pass, even when the emitted list ends up unchanged, and handed to
     * TypeComparisonFilter on the next pass when preserveType is set.
     */
    private var currentConfig: AdConfig? = null

    /**
     * Keeps only FolderBanner entries from the filtered config and copies each with the
     * placeholder flag. The equality check means an identical list neither reaches
     * myTargetRepository.loadBanners again nor is re-emitted.
     */
    private suspend fun emitFolderBanners(
        adConfig: AdConfig,
        loadSettings: AdsLoadSettings,
        showPlaceholders: Boolean = false
    ) {
        logger.debug("emit subscriptions:" +
                "${mutableBanners.subscriptionCount.value} showPlaceholders:$showPlaceholders config:$adConfig")
        val banners = applyFilters(adConfig, loadSettings).banners
            .filterIsInstance<FolderBanner>()
            .sortedBy { it.position }
            .map { it.copyWithExpired(showPlaceholders) }
        if (mutableBanners.value != banners) {
            myTargetRepository.loadBanners(banners)
            mutableBanners.emit(banners)
        }
    }

    private fun applyFilters(
        config: AdConfig,
        loadSettings: AdsLoadSettings,
    ): AdConfig {
        // TypeComparisonFilter is added only when preserveType is true, and SpecialAdFilter only
        // when special ads are disabled; in that case the debug log and analytics event fire on
        // every filter pass.
        val modifiers = buildList<AdConfigModifier> {
            add(MutateProvidersFilter(configuration, bannerQueue))
            if (loadSettings.preserveType) {
                add(TypeComparisonFilter(currentConfig, configuration.excludedFolders.filterIsInstance<AdProviderType>()))
            }
            add(ClosedBannerFilter())
            add(ParallaxFilter())
            add(HighNetworkLoadFilter(configuration))
            add(MtHandleDataModifier(configuration, logger, resourceResolver))
            if (configuration.adEnableConditions.specialAdDisabled) {
                logger.debug("filter special ads because the required number of days has not passed")
                analytics.rareUserSpecialAdDisable()
                add(SpecialAdFilter())
            }
        }

        return config.applyModifiers(modifiers).also {
            currentConfig = it
        }
    }

    private suspend fun loadConfigInternal(loadSettings: AdsLoadSettings) {
        // Returns before emitting anything, so banners keep whatever value they already had, which
        // is empty at first.
        if (configuration.adEnableConditions.adDisabled) {
            logger.debug("do not show ads because the required number of days has not passed")
            analytics.rareUserAdDisable()
            return
        }

        logger.debug("load ad config")
        val localConfig = localSource.loadConfig()
        val isPreloadCacheExpired = localSource.isPreloadExpired()
        // A missing local config counts as expired. Placeholders are shown only when both the
        // preload cache and the config have expired.
        val isConfigExpired = localConfig == null || localSource.isConfigExpired(localConfig)

        localConfig?.let { config ->
            emitFolderBanners(
                adConfig = config,
                loadSettings = loadSettings,
                showPlaceholders = isPreloadCacheExpired && isConfigExpired
            )
        }
        logger.debug("isConfigExpired:$isConfigExpired " +
                "isPreloadExpired:$isPreloadCacheExpired " +
                "preloadEnabled:${localConfig?.preloadEnabled}")

        // An expired config triggers the full remote load with a retry count of 0. Otherwise, if
        // preloading is enabled and no preload config is stored, a remote config is saved without
        // replacing the current one and without emitting.
        when {
            isConfigExpired -> loadNewConfig(
                loadSettings = loadSettings,
                isPreloadedCacheExpired = isPreloadCacheExpired,
                localConfig = localConfig,
                stubConfigRetries = 0
            )
            localConfig?.preloadEnabled == true && !localSource.hasPreloadConfig() ->
                loadNewConfig(forceReplaceCurrent = false)
            else -> Unit
        }
    }

    /**
     * The current saved config is replaced only when the previous config is all stubs; retries
     * pass the stub config on as localConfig.
     */
    private suspend fun loadNewConfig(
        loadSettings: AdsLoadSettings,
        isPreloadedCacheExpired: Boolean,
        localConfig: AdConfig?,
        stubConfigRetries: Int,
    ) {
        val remoteConfig = loadNewConfig(forceReplaceCurrent = localConfig.isAllStub())
        // Branch order matters: a non-null config with preloading off is emitted at once, even if
        // it is all stubs. With refreshInterval 2, the limit is min(3, 2) = 2, so retries run at
        // counts 0 and 1, giving three fetches before falling through to the branches below.
        when {
            remoteConfig != null && !remoteConfig.preloadEnabled ->
                emitFolderBanners(remoteConfig, loadSettings, showPlaceholders = false)
            (remoteConfig == null || remoteConfig.isAllStub()) && stubConfigRetries <
                    minOf(StubConfigRetryAttempts, configuration.refreshInterval) -> {
                val retryAttempts = stubConfigRetries + 1
                logger.debug("stub config received, retry $retryAttempts of " +
                        "${minOf(StubConfigRetryAttempts, configuration.refreshInterval)}")
                loadNewConfig(
                    loadSettings = loadSettings,
                    isPreloadedCacheExpired = isPreloadedCacheExpired,
                    localConfig = remoteConfig,
                    stubConfigRetries = retryAttempts
                )
            }
            // Shows the loaded config, then fetches the next config as a preload. That config
            // excludes every bannerId of the shown providers and is saved without replacing the
            // current one.
            remoteConfig != null &&
                    (isPreloadedCacheExpired ||
                            localConfig == null ||
                            localConfig.isAllStub() && !remoteConfig.isAllStub()) -> {
                logger.debug("show loaded banner and preload next")
                emitFolderBanners(remoteConfig, loadSettings, showPlaceholders = false)
                val excludeBanners = remoteConfig.banners
                    .filterIsInstance<FolderBanner>()
                    .flatMap { it.providers }
                    .mapNotNull { it.extras?.bannerId }
                loadNewConfig(forceReplaceCurrent = false, excludeBanners = excludeBanners)
            }
            // Clears the banners when nothing was loaded and the preload cache has also expired.
            remoteConfig == null && isPreloadedCacheExpired ->
                mutableBanners.emit(emptyList())
            else -> Unit
        }
    }

    private suspend fun loadNewConfig(
        forceReplaceCurrent: Boolean,
        excludeBanners: List<Long> = emptyList()
    ): AdConfig? {
        logger.debug("load new remote config")
        // A null remote result returns null without touching local storage; otherwise the result
        // of saveConfig is returned.
        return remoteSource.loadConfig(excludeBanners)?.let {
            localSource.saveConfig(it, replaceCurrent = forceReplaceCurrent)
        }
    }

    /**
     * Never reset to null, so init launches at most one load for the lifetime of this instance.
     */
    private var loadJob: Job? = null
    fun init() {
        if (loadJob == null) {
            loadJob = loadScope.launch {
                logger.debug("start load on init")
                // The initial load does not preserve the banner type, so TypeComparisonFilter is
                // skipped.
                loadConfigInternal(AdsLoadSettings(preserveType = false))
            }
        }
    }

    suspend fun loadAds(loadSettings: AdsLoadSettings) {
        AnalyticTimeMeasureUtil.recordEvent(
            AnalyticTimeMeasureUtil.AdLoadEvent.message_list_load
        )
        // The timing event is recorded even when the init load is still running and this call
        // returns early.
        if (loadJob?.isActive == true) return
        loadConfigInternal(loadSettings)
    }

    /**
     * Marks the banner closed in local storage and removes entries with the same uuid from the
     * current list without re-running the filters.
     */
    fun removeBanner(banner: FolderBanner) {
        localSource.markBannerClosed(banner)
        mutableBanners.value = mutableBanners.value.filterNot {
            it.uuid == banner.uuid
        }
    }

    fun markBannerUsed(bannerCustomTtl: Int?, usedBanner: AdProviderEntity?) {
        localSource.resetTtl(bannerCustomTtl, usedBanner)
    }

    companion object {
        /**
         * Upper bound on stub retries, further limited by configuration.refreshInterval.
         */
        private const val StubConfigRetryAttempts = 3
    }
}
