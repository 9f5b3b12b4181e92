/*
 * Supplies the ads library's interfaces to Hilt's singleton component, building them from the
 * app's configuration, data and navigation services. Several providers return anonymous adapters.
 * The AdConfiguration one turns the remote adConfig into the library's config types.
 * AdConfigProvider sends banner requests to DataManager unless a debug config answers first. The
 * tracking and navigation adapters forward to the app's sender and Navigator. No provider carries
 * a scope annotation, so Dagger runs each one again for every injection, and each AdConfiguration
 * holds the Configuration read when it was created.
 */
package ru.pelraro.dependencies.ad

import ru.pelraro.ads.di.AdLogger
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.AdvertisingInfoProvider
import ru.pelraro.ads.GoogleAdLoaderStrategy
import ru.pelraro.ads.GoogleAdvertisingInfoProvider
import ru.pelraro.ads.HuaweiAdvertisingInfoProvider
import ru.pelraro.ads.ImagePreLoader
import ru.pelraro.ads.leadform.data.UserProfileLoader
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.source.remote.AdConfigProvider
import ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource
import ru.pelraro.ads.navigation.AdNavigator
import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.ad.DebugRbConfig
import ru.pelraro.facebook.ads.FacebookAdsConnector
import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.downloader.DirectUrlImageDownloader
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.ad.AdParamsKeysResolver
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.logic.consent.ConsentManager
import ru.pelraro.ui.fragments.adapter.AdsLoaderStrategyResolver
import ru.pelraro.ui.fragments.adapter.ad.wrapper.AdAnalyticsImpl
import ru.pelraro.ui.fragments.mailbox.GlideImagePreLoader
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.util.DaysOfUsageCounter
import ru.pelraro.util.DebugUtils
import ru.pelraro.util.LoggerImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.feature.Features

@Module
@InstallIn(SingletonComponent::class)
object AdDependenciesModule {

    @GoogleAdvertisingInfo
    @Provides
    fun createGoogleAdvertisingInfoProvider(@ApplicationContext context: Context): AdvertisingInfoProvider {
        return GoogleAdvertisingInfoProvider(context)
    }

    @HuaweiAdvertisingInfo
    @Provides
    fun createHuaweiAdvertisingInfoProvider(@ApplicationContext context: Context): AdvertisingInfoProvider {
        return HuaweiAdvertisingInfoProvider(context)
    }

    /**
     * Provides null when the feature provider holds no FacebookAdsConnector or when the
     * connector's getViewFactory() returns null, so consumers must accept a nullable
     * FacebookViewFactory.
     */
    @Provides
    fun createFacebookViewFactory(): FacebookViewFactory? {
        val facebookAdsConnector = Features.provider.provideOptional(
            FacebookAdsConnector::class.java
        )
        return facebookAdsConnector?.getViewFactory()
    }

    @Provides
    fun createAdConfiguration(
        @ApplicationContext context: Context,
        configurationRepository: ConfigurationRepository,
        @AdLogger logger: Logger
    ): AdConfiguration {
        // Named logger used only by the adEnableConditions getter below, which logs on every read.
        val logTag = logger.createLogger("Init")
        // Read once per provision: every getter of the returned object works from this captured
        // Configuration instead of asking the repository again.
        val configuration = configurationRepository.configuration
        val designConfig = configuration.adConfig.designConfig
        // Built eagerly, so designConfig returns this same instance on every read, while most
        // other nested configs are rebuilt on each access. The expandable-description mode is
        // matched by constant name, so a remote mode without an equally named AdConfiguration mode
        // makes valueOf throw IllegalArgumentException while the configuration is being provided.
        // collapseTimeout is widened to Long.
        val answerDesignConfig = AdConfiguration.DesignConfig(
            isShowClose = designConfig.showClose,
            isUseSquareIcon = designConfig.useSquareIcon,
            isUseColoredBg = designConfig.useColoredBg,
            isAdsIconBackgroundEnabled = designConfig.isAdsIconBackgroundEnabled,
            isButtonForMtMultiformatEnabled = designConfig.isButtonForMtMultiformatEnabled,
            showDisclaimerDuration = designConfig.showDisclaimerDuration,
            isLabelVisible = designConfig.isLabelVisible,
            scalableImage = designConfig.scalableImage,
            bannersSize = designConfig.bannersSize.dp,
            ctaFontConfig = AdConfiguration.CtaFontConfig(
                size = designConfig.ctaFont.size,
                bold = designConfig.ctaFont.bold,
                italic = designConfig.ctaFont.italic,
                underlined = designConfig.ctaFont.underlined
            ),
            popupDisclaimerConfig = AdConfiguration.PopupDisclaimerConfig(
                isEnabled = designConfig.popupConfig.isEnabled,
                text = designConfig.popupConfig.text
            ),
            expandableDescription = AdConfiguration.ExpandableDescription(
                mode = AdConfiguration.ExpandableDescription.Mode.valueOf(designConfig.expandableDescription.mode.name),
                minLinesToEnable = designConfig.expandableDescription.minLinesToEnable,
                maxExpandedLines = designConfig.expandableDescription.maxExpandedLines,
                maxTitleLines = designConfig.expandableDescription.maxTitleLines,
                collapseTimeout = designConfig.expandableDescription.collapseTimeout.toLong()
            )
        )
        // The anonymous configuration captures context, configuration, logTag and
        // answerDesignConfig, and apart from those and the two vals below it keeps no state
        // between getter reads.
        return object : AdConfiguration {
            // Both values are read once, when the configuration object is created
            private val adDisabled = DebugUtils.isReleaseBuild()
            private val experimentId = configuration.adConfig.expId

            override val isAdDisabled get() = adDisabled
            // Recomputed on every read. The settings check runs first, and the consent manager is
            // only fetched and asked when settings allow ads; both must agree for the result to be
            // true.
            override val isAdsEnabled: Boolean get() {
                if (BaseSettingsActivity.isAdsAllowed(context)) {
                    val consentManager = ConsentManager.getInstance(context)
                    return consentManager.canLoadAds()
                }
                return false
            }

            override val expId: String get() = experimentId
            override val isEnabledInFilteredFolder: Boolean get() = configuration.adConfig.isEnabledInFilteredFolder
            // A missing ad scheme reads as an empty string rather than null, and adsBlockId below
            // treats divKitConfig the same way.
            override val adsPlacementName: String get() = configuration.adConfig.adScheme.orEmpty()
            override val isFoldingDevicesSupportEnabled: Boolean get() = configuration.isFoldingDevicesSupportEnabled
            override val adsBlockId: String get() = configuration.adConfig.divKitConfig.orEmpty()
            override val designConfig: AdConfiguration.DesignConfig get() = answerDesignConfig
            override val isTrackingEnabled: Boolean get() = configuration.adConfig.sendLoadingDurationAnalytics
            override val isNativeAdsEnabled: Boolean get() = configuration.adConfig.failConfigOnRbRequestFail
            // Rebuilt on every read, copying the three visibility thresholds from the remote
            // tracking config.
            override val trackingConfig: AdConfiguration.TrackingConfig get() {
                return AdConfiguration.TrackingConfig(
                    minHeightPercentForTracking = configuration.adConfig.trackingConfig.minHeightPercentForTracking,
                    minShownTimeForTracking = configuration.adConfig.trackingConfig.minShownTimeForTracking,
                    extraShownTimeForTracking = configuration.adConfig.trackingConfig.extraShownTimeForTracking
                )
            }

            // A threshold of -1 switches its flag off; otherwise the flag turns on once the days
            // since the last update reach it. For example, with daysForAdDisable = 30, 29 days
            // gives adDisabled = false and 30 or 45 days give true, while -1 gives false at any
            // day count. The day count is converted with toInt(), and the inputs are logged on
            // every read.
            override val adEnableConditions: AdConfiguration.AdEnableConditions get() {
                val adEnableConditions = configuration.adConfig.adEnableConditions
                val daysSinceLastUpdate = DaysOfUsageCounter.getDaysSinceLastUpdate(context).toInt()
                logTag.d(
                    "init config: passedDays=" + daysSinceLastUpdate +
                            " allAd=" + adEnableConditions.daysForAdDisable +
                            " specialDays=" + adEnableConditions.daysForSpecialAdDisable +
                            " currentTime=" + System.currentTimeMillis()
                )
                return AdConfiguration.AdEnableConditions(
                    adDisabled = adEnableConditions.daysForAdDisable != -1
                            && daysSinceLastUpdate >= adEnableConditions.daysForAdDisable,
                    specialAdDisabled = adEnableConditions.daysForSpecialAdDisable != -1
                            && daysSinceLastUpdate >= adEnableConditions.daysForSpecialAdDisable
                )
            }

            override val isMtEnabled: Boolean get() = configuration.adConfig.saveStubForSession
            override val refreshInterval: Int get() = configuration.adConfig.stubConfigRetries
            // Cache handling follows the remote clear strategy. no_cache turns the cache off,
            // on_config_load keeps it on and clears it on a new config, and any other strategy
            // keeps it on without that clearing. snackbarAdEnabled reads isAdsEnabled, so each
            // access also runs the settings and consent checks.
            override val mtConfig: AdConfiguration.MtConfig get() {
                val myTargetConfig = configuration.adConfig.myTarget

                return AdConfiguration.MtConfig(
                    cache = AdConfiguration.MtConfig.CacheConfig(
                        enabled = myTargetConfig.cacheClearStrategy != Configuration.AdConfig.MyTargetCacheClearStrategy.no_cache,
                        ttl = myTargetConfig.cacheTtl,
                        clearOnNewConfig = myTargetConfig.cacheClearStrategy == Configuration.AdConfig.MyTargetCacheClearStrategy.on_config_load
                    ),
                    carouselConfig = AdConfiguration.MtConfig.CarouselConfig(
                        maxCardsAmount = myTargetConfig.carousel.maxCardsAmount,
                        demoScrollDelay = myTargetConfig.carousel.demoScrollDelay,
                        initialPreloadAmount = myTargetConfig.carousel.initialPreloadAmount,
                        preloadInterval = myTargetConfig.carousel.preloadInterval
                    ),
                    disableSdkImageLoad = myTargetConfig.disableSdkImageLoad,
                    useMultiformatSdkImpl = myTargetConfig.useMultiformatSdkImpl,
                    useBannerWhileVideoLoad = myTargetConfig.useBannerWhileVideoLoad,
                    useBannerWhileCarouselLoad = myTargetConfig.useBannerWhileCarouselLoad,
                    combinedDemandEnabled = myTargetConfig.combinedDemandEnabled,
                    modifyImageHandleData = myTargetConfig.modifyImageHandleData,
                    snackbarAdEnabled = isAdsEnabled && myTargetConfig.snackbarAdEnabled,
                    snackbarPlacement = myTargetConfig.snackbarPlacement,
                    // The remote config carries no keys for these three, so they stay off.
                    skipVideoCarouselPreload = false,
                    isVideoEnabled = false,
                    isCarouselV2Enabled = false
                )
            }

            override val supportedFormats: List<String> get() {
                return configuration.adConfig.keepUntilUsedTypes
            }

            // Each remote string is parsed by AdProviderType.parse in list order, and duplicates
            // are kept.
            override val excludedFolders: List<AdProviderType> get() {
                return configuration.adConfig.foregroundNotReloadable.map { AdProviderType.parse(it) }
            }

            // Checked on every read. Wi-Fi wins even when the network also has a cellular
            // transport. Cellular counts as good from 1000 kbps downstream, so 999 gives
            // CELLULAR_POOR and 1000 gives CELLULAR_GOOD, and any other transport gives
            // CELLULAR_POOR. With no connectivity service, or no capabilities for the active
            // network (for example when none is active), the result falls through to
            // CELLULAR_GOOD.
            override val adNetworkQuality: AdConfiguration.AdNetworkQuality get() {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                if (connectivityManager != null) {
                    val capabilities =
                        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    if (capabilities != null) {
                        return when {
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> AdConfiguration.AdNetworkQuality.WIFI
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                                if (capabilities.linkDownstreamBandwidthKbps >= 1000) {
                                    AdConfiguration.AdNetworkQuality.CELLULAR_GOOD
                                } else {
                                    AdConfiguration.AdNetworkQuality.CELLULAR_POOR
                                }
                            }

                            else -> AdConfiguration.AdNetworkQuality.CELLULAR_POOR
                        }
                    }
                }
                return AdConfiguration.AdNetworkQuality.CELLULAR_GOOD
            }

            override val preloadLimit: Int get() {
                return configuration.adConfig.ttlOverridden
            }

            override val maxAdsCount: Int get() {
                return configuration.adConfig.preloadCacheDuration
            }

            // The needed quality is matched by upper-casing the remote text, so "wifi" or
            // "cellular_good" map to WIFI or CELLULAR_GOOD, and text naming no AdNetworkQuality
            // constant makes valueOf throw on every read. Kotlin's uppercase() ignores the device
            // locale, so the match does not vary with it.
            override val adNetworkConfig: AdConfiguration.AdNetworkConfig get() {
                val config = configuration.adConfig.adNetworkConfig
                return AdConfiguration.AdNetworkConfig(
                    highLoadFormats = config.highLoadFormats.map { AdProviderType.parse(it) },
                    networkQualityNeeded = AdConfiguration.AdNetworkQuality.valueOf(config.networkQualityNeeded.uppercase())
                )
            }

            // Constant, independent of the remote configuration.
            override val isBannerEnabled: Boolean get() {
                return true
            }

            // Rebuilt on every read; the remote actionUrl and timeout fill url and timeoutMinutes,
            // and the other fields are copied by name.
            override val dialogOnCloseConfig: AdConfiguration.DialogOnCloseConfig get() {
                val config = configuration.adConfig.dialogOnClose
                return AdConfiguration.DialogOnCloseConfig(
                    enabled = config.enabled,
                    title = config.title,
                    message = config.message,
                    url = config.actionUrl,
                    actionButtonText = config.actionButtonText,
                    closeButtonText = config.closeButtonText,
                    timeoutMinutes = config.timeout,
                    locales = config.locales
                )
            }

            override val extraParams: Map<String, String> get() {
                return configuration.adConfig.pricedEventTypeToTtl
            }

            override val leadFormConfig: AdConfiguration.LeadFormConfig get() {
                val config = configuration.adConfig.leadFormConfig
                return AdConfiguration.LeadFormConfig(
                    autofillEnabled = config.autofillEnabled,
                    forceOldAndroidSupport = config.forceOldAndroidSupport,
                    hosts = config.hosts
                )
            }

            // forceNative is matched by the text that forceNativeMode's toString() returns, and
            // text without an equally named ForceNative constant makes valueOf throw
            // IllegalArgumentException on each read.
            override val multiformatConfig: AdConfiguration.MultiformatConfig get() {
                return AdConfiguration.MultiformatConfig(
                    computeDescriptionLinesAmount = configuration.adConfig.multiformat.computeDescriptionLinesAmount,
                    imageMaxWidthProportion = configuration.adConfig.multiformat.imageMaxWidthProportion,
                    useFallbackForMultiFallback = configuration.adConfig.multiformat.useFallbackForMultiFallback,
                    requireIconForNativeHolder = configuration.adConfig.multiformat.requireIconForNativeHolder,
                    forceNative = AdConfiguration.MultiformatConfig.ForceNative.valueOf(
                        configuration.adConfig.multiformat.forceNativeMode.toString()
                    ),
                    // The remote config carries no key for it: the label stays on the right.
                    isAdChoicesLeft = false
                )
            }

            // Like the lead-form config above, copied field by field into a new object on each
            // read.
            override val savedBannerQueueConfig: AdConfiguration.SavedBannerQueueConfig get() {
                val config = configuration.adConfig.savedBannerQueue
                return AdConfiguration.SavedBannerQueueConfig(
                    isEnabled = config.isEnabled,
                    bannerTtl = config.bannerTtl,
                    maxSizeForType = config.maxSizeForType,
                    useAfterAdsShownTimes = config.useAfterAdsShownTimes,
                    supportedBannerTypes = config.supportedBannerTypes
                )
            }
        }
    }

    /**
     * The analytics wrapper gets the adConfig object read at this provision, not the repository
     * itself.
     */
    @Provides
    fun createAdAnalytics(
        @ApplicationContext
        context: Context,
        analytics: MailAnalyticsKt,
        configurationRepository: ConfigurationRepository
    ): AdAnalytics {
        val analyticsConfig = configurationRepository.configuration.adConfig
        return AdAnalyticsImpl(context, analytics, analyticsConfig)
    }

    @Provides
    fun createImageDownloader(): ImageDownloader = DirectUrlImageDownloader()

    @Provides
    fun createGoogleSettingsProvider(@ApplicationContext context: Context): GoogleSettingsProvider {
        return object : GoogleSettingsProvider {
            // The ad params are rebuilt from the context on every read, not cached.
            override val placements: List<Any?>
                get() = AdParamsKeysResolver(context).resolve()
        }
    }

    /**
     * The choice of strategy is left to AdsLoaderStrategyResolver, which runs with the application
     * context on every provision.
     */
    @Provides
    fun createGoogleAdLoaderStrategy(@ApplicationContext context: Context): GoogleAdLoaderStrategy {
        return AdsLoaderStrategyResolver.resolve(context)
    }

    @Provides
    fun createAdTrackingRemoteSource(
        dataManager: DataManager,
        @AdLogger logger: Logger
    ): AdTrackingRemoteSource {
        val trackingLogger = logger.createLogger("Tracking")
        val adsTrackingSender = dataManager.adsManager.createTrackingSender(trackingLogger)
        return object : AdTrackingRemoteSource {
            override fun trackUrl(url: String) = adsTrackingSender.trackUrl(url)
            override fun openLink(trackingLink: String, packageName: String?) {
                adsTrackingSender.openLink(trackingLink, packageName)
            }
        }
    }

    /**
     * Each provision builds a new provider around the injected DataManager, and the debug path
     * reads DebugRbConfig through that DataManager's application context.
     */
    @Provides
    fun createAdConfigProvider(dataManager: DataManager): AdConfigProvider {
        return object : AdConfigProvider {

            /**
             * Returns true only after a non-empty debug config has been passed to the callback,
             * and only under the DebugUtils.isReleaseBuild() check. Callers then skip the DataManager
             * request.
             */
            private fun tryLoadDebugConfig(callback: AdConfigProvider.OnAdLoadedCallback): Boolean {
                if (DebugUtils.isReleaseBuild()) {
                    val debugRbConfig =
                        DebugRbConfig.readRbConfig(dataManager.applicationContext)
                    if (debugRbConfig.isNotEmpty()) {
                        callback.onAdLoaded(debugRbConfig)
                        return true
                    }
                }
                return false
            }

            /**
             * The debug check runs first. When it answers, the callback has already been invoked
             * synchronously on the calling thread, and params and excludeBanners go unused.
             * Otherwise DataManager.loadBanners gets the request as given.
             */
            override fun loadBanners(
                callback: AdConfigProvider.OnAdLoadedCallback,
                params: AdConfigProvider.BannersParams,
                excludeBanners: List<Long>
            ) {
                if (tryLoadDebugConfig(callback)) {
                    return
                }
                dataManager.loadBanners(callback, params, excludeBanners)
            }

            /**
             * Same debug short-circuit as loadBanners, but the fallback request goes to
             * DataManager.loadAds without banner params.
             */
            override fun loadBannersDefault(
                callback: AdConfigProvider.OnAdLoadedCallback,
                excludeBanners: List<Long>
            ) {
                if (tryLoadDebugConfig(callback)) {
                    return
                }
                dataManager.loadAds(callback, excludeBanners)
            }
        }
    }

    /**
     * Each openUrl resolves the URL through Navigator.findPathFor and observes the result on the
     * main-thread scheduler with a PendingActionObserver whose executor is tied to the given
     * activity.
     */
    @Provides
    fun createAdNavigator(navigator: Navigator): AdNavigator {
        return object : AdNavigator {
            override fun openUrl(urlString: String, activity: Activity) {
                val executor = ActivityContextExecutor(activity)
                navigator.findPathFor(urlString).observe(
                    Schedulers.mainThread(),
                    PendingActionObserver(executor)
                )
            }
        }
    }

    @Provides
    fun createImagePreLoader(@ApplicationContext context: Context): ImagePreLoader {
        return object : ImagePreLoader {
            private val glideImagePreLoader = GlideImagePreLoader(context)
        }
    }

    @Provides
    @AdLogger
    fun createLogger(): Logger = LoggerImpl("Ads", Log.getLog("Ads"))

    /**
     * Passes the injected dependencies to UserProfileLoaderImpl in that constructor's own order,
     * which differs from this function's parameter order.
     */
    @Provides
    fun createUserProfileLoader(
        @AdLogger logger: Logger,
        accountManager: AccountManagerWrapper,
        dataManager: DataManager,
        requestArbiter: RequestArbiter,
        sharedPreferences: SharedPreferences
    ): UserProfileLoader {
        return run {
            UserProfileLoaderImpl(
                accountManager,
                requestArbiter,
                dataManager,
                sharedPreferences,
                logger
            )
        }
    }
}
