/*
 * Exposes ad-related dependencies from the Hilt singleton graph to code that obtains them by hand
 * rather than by injection. Every accessor in the interface has a companion wrapper of the same
 * name. Each wrapper resolves the entry point from the given context's application context and
 * forwards the call. Adding a dependency therefore means a new accessor here, which Hilt
 * implements, plus a matching wrapper.
 */
package ru.pelraro.ads.di

import android.content.Context

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.AdFunnelAnalytics
import ru.pelraro.ads.GoogleAdLoaderStrategy
import ru.pelraro.ads.ImagePreLoader
import ru.pelraro.ads.domain.AdInteractor
import ru.pelraro.ads.model.data.SavedBannerQueue
import ru.pelraro.ads.model.dto.divkit.DivKitConfig
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.model.mytarget.MyTargetBannerRepository
import ru.pelraro.ads.model.source.AdRepository
import ru.pelraro.ads.model.source.AdTrackingRepository
import ru.pelraro.ads.ui.folder.AdsShownCounter
import ru.pelraro.ads.ui.folder.ReadyProviderFilter
import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider
import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

/**
 * Installing in SingletonComponent means each accessor returns the application-level binding. A
 * scoped binding yields the same instance on every call, while an unscoped one can yield a new
 * instance per call.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AdEntryPoint {

    /**
     * Declared nullable, so the binding may supply null and callers of this and its wrapper must
     * handle it.
     */
    fun getFacebookViewFactory(): FacebookViewFactory?
    fun getGoogleSettingsProvider(): GoogleSettingsProvider
    fun getMyTargetBannerCache(): MyTargetBannerCache
    fun getAdTrackingRepository(): AdTrackingRepository
    fun getImagePreLoader(): ImagePreLoader
    fun getImageDownloader(): ImageDownloader
    fun getLogger(): Logger
    fun getImageLoader(): ImageLoader
    fun getAdFunnelAnalytics(): AdFunnelAnalytics
    fun getAdsShownCounter(): AdsShownCounter
    fun getSavedBannerQueue(): SavedBannerQueue
    fun getReadyProviderFilter(): ReadyProviderFilter
    /**
     * Nullable like getFacebookViewFactory; the wrapper below passes null through unchanged.
     */
    fun getDivKitConfig(): DivKitConfig?
    fun getGoogleAdLoaderStrategy(): GoogleAdLoaderStrategy
    fun getAdRepository(): AdRepository
    fun getAdAnalytics(): AdAnalytics
    fun getAdConfiguration(): AdConfiguration
    fun getMyTargetBannerRepository(): MyTargetBannerRepository
    fun getAdInteractor(): AdInteractor

    companion object {
        /**
         * Going through applicationContext lets any Activity, Service or View context be passed.
         * The lookup works only when the application itself is Hilt-enabled.
         */
        private fun getEntryPoint(context: Context): AdEntryPoint =
            EntryPointAccessors.fromApplication(context.applicationContext, AdEntryPoint::class.java)

        /**
         * None of the wrappers caches the entry point or its result. Each call repeats the
         * component lookup, so a caller that needs one stable object should keep the returned
         * value itself.
         */
        fun getAdAnalytics(context: Context): AdAnalytics =
            getEntryPoint(context).getAdAnalytics()

        fun getAdConfiguration(context: Context): AdConfiguration =
            getEntryPoint(context).getAdConfiguration()

        fun getAdFunnelAnalytics(context: Context): AdFunnelAnalytics =
            getEntryPoint(context).getAdFunnelAnalytics()

        /**
         * Returns whatever AdInteractor the singleton graph binds, shared only if that binding is
         * scoped.
         */
        fun getAdInteractor(context: Context): AdInteractor =
            getEntryPoint(context).getAdInteractor()

        fun getLogger(context: Context): Logger =
            getEntryPoint(context).getLogger()

        fun getAdRepository(context: Context): AdRepository =
            getEntryPoint(context).getAdRepository()

        fun getAdTrackingRepository(context: Context): AdTrackingRepository =
            getEntryPoint(context).getAdTrackingRepository()

        fun getAdsShownCounter(context: Context): AdsShownCounter =
            getEntryPoint(context).getAdsShownCounter()

        fun getMyTargetBannerRepository(context: Context): MyTargetBannerRepository =
            getEntryPoint(context).getMyTargetBannerRepository()

        fun getDivKitConfig(context: Context): DivKitConfig? =
            getEntryPoint(context).getDivKitConfig()

        /**
         * Returns null unchanged when the graph provides no factory, so check before building
         * views.
         */
        fun getFacebookViewFactory(context: Context): FacebookViewFactory? =
            getEntryPoint(context).getFacebookViewFactory()

        fun getGoogleAdLoaderStrategy(context: Context): GoogleAdLoaderStrategy =
            getEntryPoint(context).getGoogleAdLoaderStrategy()

        fun getGoogleSettingsProvider(context: Context): GoogleSettingsProvider =
            getEntryPoint(context).getGoogleSettingsProvider()

        fun getImageDownloader(context: Context): ImageDownloader =
            getEntryPoint(context).getImageDownloader()

        fun getImageLoader(context: Context): ImageLoader =
            getEntryPoint(context).getImageLoader()

        fun getImagePreLoader(context: Context): ImagePreLoader =
            getEntryPoint(context).getImagePreLoader()

        fun getMyTargetBannerCache(context: Context): MyTargetBannerCache =
            getEntryPoint(context).getMyTargetBannerCache()

        fun getReadyProviderFilter(context: Context): ReadyProviderFilter =
            getEntryPoint(context).getReadyProviderFilter()

        /**
         * Last wrapper; when a new accessor is added above, a wrapper belongs in this block as
         * well.
         */
        fun getSavedBannerQueue(context: Context): SavedBannerQueue =
            getEntryPoint(context).getSavedBannerQueue()

    }

}
