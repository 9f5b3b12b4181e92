/*
 * Wires image loading into the application-wide Hilt graph. The ImageLoaderRepository is not built
 * by Dagger but fetched from Locator, and the ImageLoader binding simply hands out that
 * repository's default loader. A downloader factory wraps the inline-image delegate factory, and
 * that delegate factory gets its network, auth, logging and analytics dependencies plus a size
 * provider whose scale factor comes from configuration. None of the bindings is scoped, so Dagger
 * calls the method again on each injection.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageDownloaderFactory
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.imageloader.downloader.DefaultImagePreferredSizeProvider
import ru.pelraro.imageloader.downloader.ImageDownloaderFactoryImpl
import ru.pelraro.imageloader.downloader.ImagePreferredSizeProvider
import ru.pelraro.imageloader.downloader.InlineImageDownloaderDelegateFactory
import ru.pelraro.logic.content.AuthTokenProvider
import ru.pelraro.network.NetworkServiceFactory
import ru.pelraro.util.log.LogCollector
import ru.pelraro.utils.Locator

@Module
@InstallIn(SingletonComponent::class)
object ImageModule {
    @Provides
    fun provideImageLoader(repository: ImageLoaderRepository): ImageLoader {
        // Depends on the Locator-backed repository binding below, so every loader injected here
        // comes from that repository.
        return repository.defaultImageLoader
    }

    @Provides
    fun provideImageDownloaderFactory(
        inlineImageDownloaderDelegateFactory: InlineImageDownloaderDelegateFactory
    ): ImageDownloaderFactory {
        return ImageDownloaderFactoryImpl(inlineImageDownloaderDelegateFactory)
    }

    @Provides
    fun provideImageLoaderRepository(@ApplicationContext context: Context): ImageLoaderRepository {
        // The instance is owned by Locator, so Dagger only forwards whatever Locator holds for
        // this class.
        return Locator.from(context).locate(ImageLoaderRepository::class.java)
    }

    @Provides
    fun provideInlineImageDownloaderDelegateFactory(
        asserterConfigFactory: AsserterConfigFactory,
        networkServiceFactory: NetworkServiceFactory,
        authTokenProvider: AuthTokenProvider,
        logCollector: LogCollector,
        mailAnalytics: MailAnalyticsKt,
        preferredSizeProvider: ImagePreferredSizeProvider
    ): InlineImageDownloaderDelegateFactory {
        // Arguments are passed by position, so they must stay in the constructor's parameter
        // order.
        return InlineImageDownloaderDelegateFactory(
            asserterConfigFactory,
            networkServiceFactory,
            authTokenProvider,
            logCollector,
            mailAnalytics,
            preferredSizeProvider
        )
    }

    @Provides
    fun providePreferredSizeProvider(
        @ApplicationContext context: Context,
        configurationRepository: ConfigurationRepository
    ): ImagePreferredSizeProvider {
        // The scale factor is read from the current configuration each time this method runs, once
        // per provider built.
        return DefaultImagePreferredSizeProvider(
            context = context,
            scaleFactor = configurationRepository.configuration.mailViewInlineImagesResizeConfig.scaleFactor
        )
    }
}
