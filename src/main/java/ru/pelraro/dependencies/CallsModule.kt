/*
 * Supplies the calls feature's singleton-component bindings, mostly adapters from calls interfaces
 * to implementations in the app. CallsAuthProvider is the shared piece: it is built from the
 * account manager, DataManager and a derived logger, then injected into both CallsRepository and
 * CallsDataRepository. Two Logger bindings exist side by side, the unqualified one and the
 * @Named("Calls") one derived from it, so a class must carry the qualifier to receive the Calls
 * logger.
 */
package ru.pelraro.dependencies

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.analytics.CallsAnalyticsImpl
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.calls.AvatarLoader
import ru.pelraro.calls.CallsAnalytics
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsDataRepository
import ru.pelraro.calls.CallsRepository
import ru.pelraro.calls.CallsWebViewDelegate
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.calls.CallsAuthProviderImpl
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CallsAvatarLoader
import ru.pelraro.logic.content.impl.CallsDataRepositoryImpl
import ru.pelraro.logic.content.impl.CallsRepositoryImpl
import ru.pelraro.ui.calls.CallsWebViewDelegateImpl
import ru.pelraro.util.log.Logger
import javax.inject.Named

@Module
@InstallIn(SingletonComponent::class)
internal object CallsModule {

    @Provides
    fun createCallsRepository(
        dataManager: DataManager,
        authProvider: CallsAuthProvider
    ): CallsRepository = CallsRepositoryImpl(dataManager, authProvider)

    @Provides
    fun createCallsAnalytics(
        analytics: MailAnalytics
    ): CallsAnalytics = CallsAnalyticsImpl(analytics)

    /**
     * Hands the implementation a logger obtained through createLogger with the AuthProvider name
     * instead of the injected logger itself.
     */
    @Provides
    fun createCallsAuthProvider(
        accountManager: AccountManagerWrapper,
        dataManager: DataManager,
        logger: Logger
    ): CallsAuthProvider = CallsAuthProviderImpl(
        accountManager,
        dataManager,
        logger.createLogger("AuthProvider")
    )

    @Provides
    fun createAvatarLoader(
        imageLoaderRepo: ImageLoaderRepository,
        @ApplicationContext context: Context
    ): AvatarLoader = CallsAvatarLoader(imageLoaderRepo, context)

    /**
     * Only the callsConfig section of the configuration is passed, read when this provider runs.
     */
    @Provides
    fun createCallsDataRepository(
        dataManager: DataManager,
        configRepo: ConfigurationRepository,
        authProvider: CallsAuthProvider
    ): CallsDataRepository =
        CallsDataRepositoryImpl(dataManager, configRepo.configuration.callsConfig, authProvider)

    @Provides
    @Named("Calls")
    fun createCallsLogger(logger: Logger): Logger = logger.createLogger("Calls")

    @Provides
    fun createCallsWebViewDelegate(): CallsWebViewDelegate = CallsWebViewDelegateImpl()
}
