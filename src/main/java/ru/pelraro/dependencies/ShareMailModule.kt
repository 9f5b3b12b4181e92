/*
 * Wires the mail-sharing feature into the application-wide Hilt graph. Configuration values are
 * read from ConfigurationRepository when an object is injected. The temporary directory comes from
 * DirectoryRepository under its own qualifier. One ShareLinkProviderImpl is built from these and
 * the network helpers, then handed out under three interfaces. No provider here is scoped, so each
 * injection point gets a freshly built object.
 */
package ru.pelraro.dependencies

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.io.File

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.api.MailApi
import ru.pelraro.data.api.SimpleApiResultHandler
import ru.pelraro.data.repo.ShareLinkProviderImpl
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.LinkProvider
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailAnalytics
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailAnalyticsImpl
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailRepository
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.ScreenshotBitmapRepository
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.TimeProvider

@Module
@InstallIn(SingletonComponent::class)
internal object ShareMailModule {

    @Provides
    fun provideShareMailConfig(
        configurationRepository: ConfigurationRepository
    ): Configuration.ShareMailConfig {
        return configurationRepository.configuration.shareMailConfig
    }

    @Provides
    fun provideShareMailAnalytics(
        configurationRepository: ConfigurationRepository, analytics: MailAnalyticsKt
    ): ShareMailAnalytics {
        return ShareMailAnalyticsImpl(analytics, configurationRepository.configuration.needSendAnalytics)
    }

    @Provides
    fun provideShareLinkProviderImpl(
        mailApi: MailApi,
        simpleApiResultHandler: SimpleApiResultHandler,
        appLogger: Logger,
        @ApplicationContext appContext: Context,
        @ShareMailTempDir tempDir: File,
        timeProvider: TimeProvider
    ): ShareLinkProviderImpl {
        // Arguments are positional and follow ShareLinkProviderImpl's constructor, not this
        // method's parameter order. The logger passed on is created from appLogger under the name
        // ShareLinkProviderImpl.
        return ShareLinkProviderImpl(
            mailApi,
            simpleApiResultHandler,
            appLogger.createLogger("ShareLinkProviderImpl"),
            tempDir,
            timeProvider,
            appContext
        )
    }

    /**
     * Without a scope, each of the three interface bindings builds its own ShareLinkProviderImpl.
     * A LinkProvider and a ScreenshotBitmapRepository injected separately therefore do not share
     * whatever state the implementation holds.
     */
    @Provides
    fun provideShareMailRepository(
        shareLinkProviderImpl: ShareLinkProviderImpl
    ): ShareMailRepository {
        return shareLinkProviderImpl
    }

    @Provides
    fun provideLinkProvider(
        shareLinkProviderImpl: ShareLinkProviderImpl
    ): LinkProvider {
        return shareLinkProviderImpl
    }

    /**
     * The qualifier pairs this File with the tempDir parameter above; without it, this would be a
     * plain unqualified File binding.
     */
    @Provides
    @ShareMailTempDir
    fun provideTempDir(directoryRepository: DirectoryRepository): File {
        return directoryRepository.tempDirectory
    }

    @Provides
    fun provideScreenshotBitmapRepository(shareLinkProviderImpl: ShareLinkProviderImpl): ScreenshotBitmapRepository {
        return shareLinkProviderImpl
    }
}
