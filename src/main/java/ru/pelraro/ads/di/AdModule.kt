/*
 * Wires the ad subsystem into the Hilt singleton component. Most providers read from
 * AdConfiguration, and most wrap the @AdLogger logger in a child logger with a component tag.
 * AdDatabase feeds both the local source and the tracking repository. Ad content flows from
 * AdRemoteSource and AdLocalSource through AdRepository, which also gets a
 * MyTargetBannerRepository built here from a chain of loader factories. None of these providers
 * carries a scope annotation, so Dagger runs the provider again for every injection point, and
 * dependencies such as the cache, the queues and the coroutine scope are not shared between
 * consumers.
 */
package ru.pelraro.ads.di

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.AdFunnelAnalytics
import ru.pelraro.ads.domain.AdInteractor
import ru.pelraro.ads.model.AdDatabase
import ru.pelraro.ads.model.ResourceResolver
import ru.pelraro.ads.model.data.SavedBannerQueue
import ru.pelraro.ads.model.dto.AdContentDto
import ru.pelraro.ads.model.dto.EmptyStringAsNullFactory
import ru.pelraro.ads.model.dto.RawJsonFactory
import ru.pelraro.ads.model.dto.divkit.DivKitConfig
import ru.pelraro.ads.model.mytarget.CarouselImageLoader
import ru.pelraro.ads.model.mytarget.ExtraContentLoaderFactory
import ru.pelraro.ads.model.mytarget.LoadBannerQueue
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.model.mytarget.MyTargetBannerRepository
import ru.pelraro.ads.model.mytarget.MyTargetLoadableAdFactory
import ru.pelraro.ads.model.mytarget.command.LoadCommandFactory
import ru.pelraro.ads.model.mytarget.command.MyTargetSdkLoaderFactoryImpl
import ru.pelraro.ads.model.source.AdRepository
import ru.pelraro.ads.model.source.AdTrackingRepository
import ru.pelraro.ads.model.source.local.AdLocalSource
import ru.pelraro.ads.model.source.remote.AdConfigProvider
import ru.pelraro.ads.model.source.remote.AdRemoteSource
import ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource
import ru.pelraro.ads.ui.folder.AdsShownCounter
import ru.pelraro.ads.ui.folder.ReadyProviderCheckerFactory
import ru.pelraro.ads.ui.folder.ReadyProviderFilter
import ru.pelraro.ads.ui.folder.mytarget.AdFactoryCreator
import ru.pelraro.ads.ui.folder.mytarget.MyTargetProviderReadyChecker
import ru.pelraro.ads.ui.snackbar.AdSnackbarBinder
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

/**
 * Every binding below is unscoped. Two consumers of the same type therefore get separate objects
 * unless one provider hands a single local instance to both.
 */
@Module
@InstallIn(SingletonComponent::class)
class AdModule {

    @Provides
    fun provideAdFunnelAnalytics(adAnalytics: AdAnalytics): AdFunnelAnalytics {
        return AdFunnelAnalytics(adAnalytics)
    }

    @Provides
    fun provideAdDatabase(@ApplicationContext context: Context): AdDatabase {
        return AdDatabase.getDatabase(context)
    }

    @Provides
    fun provideAdInteractor(
        adRepository: AdRepository,
        adConfiguration: AdConfiguration,
        @AdLogger adLogger: Logger,
        adAnalytics: AdAnalytics,
        adTrackingRepository: AdTrackingRepository,
        @AdScope adLoadScope: CoroutineScope,
    ): AdInteractor {
        // The constructor order differs from the parameter list here, with the tracking repository
        // second. Keep these positions when editing, because several arguments share no type that
        // would catch a swap.
        return AdInteractor(
            adRepository,
            adTrackingRepository,
            adConfiguration,
            adLogger,
            adAnalytics,
            adLoadScope,
        )
    }

    /**
     * Each request builds a new scope on Dispatchers.Default. CoroutineScope() adds its own Job,
     * so cancelling one consumer's scope leaves the others running.
     */
    @Provides
    @AdScope
    fun provideCoroutineScope(): CoroutineScope = CoroutineScope(Dispatchers.Default)

    @Provides
    fun provideAdLocalSource(
        database: AdDatabase,
        configuration: AdConfiguration,
        @AdLogger logger: Logger,
        @AdScope adLoadScope: CoroutineScope,
        analytics: AdAnalytics,
    ): AdLocalSource {
        return AdLocalSource(
            database,
            configuration,
            logger.createLogger("LocalSource"),
            adLoadScope,
            analytics,
        )
    }

    @Provides
    fun provideAdRepository(
        adLocalSource: AdLocalSource,
        adRemoteSource: AdRemoteSource,
        savedBannerQueue: SavedBannerQueue,
        myTargetBannerRepository: MyTargetBannerRepository,
        configuration: AdConfiguration,
        @AdLogger logger: Logger,
        analytics: AdAnalytics,
        @AdScope adLoadScope: CoroutineScope,
        resourceResolver: ResourceResolver,
    ): AdRepository {
        // Its SavedBannerQueue and the one given to the MyTargetBannerRepository come from
        // separate provideSavedBannerQueue calls, so they are distinct queues, each with its own
        // AdsShownCounter.
        return AdRepository(
            adLocalSource,
            adRemoteSource,
            savedBannerQueue,
            myTargetBannerRepository,
            configuration,
            logger.createLogger("Repository"),
            analytics,
            adLoadScope,
            resourceResolver,
        )
    }

    @Provides
    fun provideAdTrackingRepository(
        database: AdDatabase,
        remoteSource: AdTrackingRemoteSource,
        @AdLogger logger: Logger,
    ): AdTrackingRepository {
        // Only the tracking DAO is taken from the database; the tracking repository never sees the
        // rest of AdDatabase.
        return AdTrackingRepository(
            database.getTrackingDao(),
            remoteSource,
            logger.createLogger("Tracking"),
        )
    }

    @Provides
    fun provideAdsShownCounter(): AdsShownCounter {
        return AdsShownCounter()
    }

    @Provides
    fun provideDivKitConfig(
        @AdLogger adLogger: Logger,
        @AdMoshi moshi: Moshi,
        adConfiguration: AdConfiguration,
    ): DivKitConfig? {
        // The adsBlockId setting is parsed as the DivKit JSON payload, so this value is expected
        // to be JSON text.
        val divKitConfigString = adConfiguration.adsBlockId
        // An empty setting skips parsing entirely and disables DivKit, without logging an error.
        if (divKitConfigString.isEmpty()) {
            return null
        }
        // A malformed payload surfaces as an IOException (Moshi's JsonEncodingException extends
        // it) and a mismatched one as a JsonDataException. It is logged and turned into null, so bad
        // config disables DivKit instead of crashing injection. A literal JSON null also yields
        // null.
        return try {
            moshi.adapter(DivKitConfig::class.java).fromJson(divKitConfigString)
        } catch (e: IOException) {
            adLogger.e("DivKit parse error", e)
            null
        } catch (e: JsonDataException) {
            adLogger.e("DivKit parse error", e)
            null
        }
    }

    /**
     * Moshi checks factories in the order they were added. The polymorphic and custom factories
     * therefore get first claim on a type, and KotlinJsonAdapterFactory acts as the reflective
     * fallback for everything else.
     */
    @Provides
    @AdMoshi
    fun provideMoshi(): Moshi = Moshi.Builder().apply {
        // The "type" field selects the subtype. Both "banners" and "parallax" decode to
        // AdContentBanner, so they share one shape. A "type" value with no registered label fails
        // as a JsonDataException, because no default is set.
        add(
            PolymorphicJsonAdapterFactory.of(AdContentDto::class.java, "type")
                .withSubtype(
                    AdContentDto.AdContentBanner::class.java, "banners"
                )
                .withSubtype(
                    AdContentDto.AdContentBanner::class.java, "parallax"
                )
        )
        // These two custom factories come before the reflective fallback, so they can claim the
        // types they handle first.
        add(RawJsonFactory())
        add(EmptyStringAsNullFactory())
        add(KotlinJsonAdapterFactory())
    }.build()

    /**
     * The banner TTL comes from remote config. The binding is unscoped, so each injection
     * creates a new, empty cache.
     */
    @Provides
    fun provideMyTargetBannerCache(
        configuration: AdConfiguration,
        @AdLogger logger: Logger
    ): MyTargetBannerCache {
        // The TTL is read once, when the cache is built. A later change to the configuration
        // object does not reach a cache that already exists.
        return MyTargetBannerCache(
            configuration.mtConfig.cache.ttl,
            logger.createLogger("BannerCache"),
        )
    }

    @Provides
    fun provideMyTargetBannerRepository(
        @ApplicationContext context: Context,
        configuration: AdConfiguration,
        @AdLogger adLogger: Logger,
        savedBannerQueue: SavedBannerQueue,
        mtBannerCache: MyTargetBannerCache,
        adAnalytics: AdAnalytics,
        adFunnelAnalytics: AdFunnelAnalytics,
        imageLoader: ImageLoader,
        @AdScope bannerLoadScope: CoroutineScope,
    ): MyTargetBannerRepository {
        // One tagged logger is shared by every helper built below, so all their output appears
        // under the same tag.
        val logger = adLogger.createLogger("MyTargetBannerRepository")
        // The mtBannerCache parameter is the only cache instance inside this method. The banner
        // factory, the load command factory and the repository all work on it, so banners one of
        // them stores are visible to the others.
        val bannerFactory = MyTargetLoadableAdFactory(
            context,
            configuration,
            mtBannerCache,
            AdFactoryCreator(),
        )
        // Carousel images are loaded through the injected ImageLoader, wrapped in
        // CarouselImageLoader.
        val carouselContentLoaderFactory = ExtraContentLoaderFactory(
            configuration,
            CarouselImageLoader(imageLoader),
            logger,
            adAnalytics,
        )
        // This combines the banner factory, the shared cache, the saved-banner queue and the SDK
        // loader factory into the command factory that the repository uses to start loads.
        val loadableAdFactory = LoadCommandFactory(
            bannerFactory,
            mtBannerCache,
            savedBannerQueue,
            MyTargetSdkLoaderFactoryImpl(),
            logger,
            adAnalytics,
            adFunnelAnalytics,
            carouselContentLoaderFactory,
            configuration,
        )
        // The load queue is created here and handed only to this repository, so each repository
        // instance has its own queue.
        val loadBannerQueue =
            LoadBannerQueue(logger)
        // Loads launched by the repository run in bannerLoadScope. That is a fresh
        // Default-dispatcher scope from provideCoroutineScope, not the one AdRepository holds.
        return MyTargetBannerRepository(
            configuration,
            mtBannerCache,
            logger,
            loadableAdFactory,
            loadBannerQueue,
            bannerLoadScope,
        )
    }

    @Provides
    fun provideReadyProviderFilter(myTargetProviderChecker: MyTargetProviderReadyChecker): ReadyProviderFilter {
        // The MyTarget checker is the only checker passed to the factory, so the filter's
        // readiness checks go through it.
        return ReadyProviderFilter(ReadyProviderCheckerFactory(myTargetProviderChecker))
    }

    @Provides
    fun provideMyTargetProviderReadyChecker(
        bannerRepository: MyTargetBannerRepository,
        adConfiguration: AdConfiguration,
        @AdLogger adLogger: Logger,
    ): MyTargetProviderReadyChecker = MyTargetProviderReadyChecker(bannerRepository, adConfiguration, adLogger)

    @Provides
    fun provideResourceResolver(@ApplicationContext context: Context): ResourceResolver {
        return ResourceResolver(context)
    }

    @Provides
    fun provideSavedBannerQueue(
        configuration: AdConfiguration,
        adsShownCounter: AdsShownCounter,
        @AdLogger logger: Logger,
        adAnalytics: AdAnalytics,
    ): SavedBannerQueue {
        // Queue limits come from savedBannerQueueConfig. Each call also pulls a fresh
        // AdsShownCounter, because that binding is unscoped as well.
        return SavedBannerQueue(
            configuration.savedBannerQueueConfig,
            adsShownCounter,
            logger.createLogger("SavedBannerQueue"),
            adAnalytics,
        )
    }

    @Provides
    fun provideAdSnackbarBinder(@ApplicationContext context: Context): AdSnackbarBinder {
        return AdSnackbarBinder(context)
    }

    @Provides
    fun provideAdRemoteSource(
        adConfigProvider: AdConfigProvider,
        @AdMoshi moshi: Moshi,
        adAnalyticSender: AdFunnelAnalytics,
        configuration: AdConfiguration,
        @AdLogger logger: Logger,
    ): AdRemoteSource {
        // The Moshi passed here is the @AdMoshi instance, so remote ad content is decoded with the
        // polymorphic "type" mapping set up in provideMoshi.
        return AdRemoteSource(
            adConfigProvider,
            moshi,
            adAnalyticSender,
            configuration,
            logger.createLogger("RemoteSource"),
        )
    }
}
