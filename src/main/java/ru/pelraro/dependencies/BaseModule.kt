/*
 * Hilt module installed in the singleton component that binds the app's shared services for
 * injection. Most providers construct nothing themselves: they ask the Locator for the instance
 * registered under a class, or read a sub-object from another binding such as DataManager, so
 * injected code receives whatever the locator holds. The rest build objects from other bindings in
 * this module, for example the PortalApp logger feeding the PortalKit logger, Gson feeding the
 * preferences provider, and the link manager and extractors ending in DeeplinkExtractor. Providers
 * marked @Singleton run once per component, while the unmarked ones run again on every injection.
 */
package ru.pelraro.dependencies

import android.content.Context

import com.google.gson.Gson

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

import okhttp3.OkHttpClient

import ru.pelraro.analytics.MailAnalyticInitializer
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.cmd.server.summarize.SummarizeChunkInterceptor
import ru.pelraro.data.dao.ResourceObservable
import ru.pelraro.deeplink.DeeplinkExtractor
import ru.pelraro.deeplink.DeeplinkInteractor
import ru.pelraro.deeplink.units.AlphaDeeplinkExtractor
import ru.pelraro.deeplink.units.MyTrackerDeeplinkUnit
import ru.pelraro.deeplink.units.PortalShortcutUnit
import ru.pelraro.deeplink.units.UniversalLinkUnit
import ru.pelraro.deviceinfo.DefaultDeviceIdProvider
import ru.pelraro.deviceinfo.DeviceIdProvider
import ru.pelraro.kit.routing.Router
import ru.pelraro.logic.analytics.NotificationAnalyticsManager
import ru.pelraro.logic.content.AuthTokenProvider
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.DefaultAuthTokenProvider
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.MailboxContextProvider
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.logic.helpers.LocalHelpersStorage
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.WebViewWorkaroundManager
import ru.pelraro.logic.universallink.UniversalLinkHandlersFactory
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.logic.universallink.UniversalLinkManagerImpl
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.mytracker.MyTrackerWrapper
import ru.pelraro.network.HostProviderWrapper
import ru.pelraro.network.HostProviderWrapperImpl
import ru.pelraro.network.NetworkServiceFactory
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.di.PortalApp
import ru.pelraro.portal.app.adapter.di.PortalKit
import ru.pelraro.portal.kit.util.PortalLogger
import ru.pelraro.timespent.storage.TimeSpentStorage
import ru.pelraro.ui.auth.universal.registration.implementation.MailApiImpl
import ru.pelraro.ui.auth.universal.registration.interfaces.MailApi
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.LicenseAgreementManager
import ru.pelraro.util.LoggerImpl
import ru.pelraro.util.NetworkServiceInterceptorsHolder
import ru.pelraro.util.NetworkServiceInterceptorsHolderImpl
import ru.pelraro.util.StringResolverImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogCollector
import ru.pelraro.util.log.Logger
import ru.pelraro.util.push.NotificationHandler
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider
import ru.pelraro.util.shared_prefs.SharedPreferencesProviderImpl
import ru.pelraro.utils.Locator
import ru.pelraro.utils.SafetyDependenciesProvider
import ru.pelraro.utils.StringResolver
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator

@Module
@InstallIn(SingletonComponent::class)
internal object BaseModule {
    @Provides
    @Singleton
    @PortalApp
    fun providePortalAppLogger(): Logger {
        return Portal.getLogger("PortalApp")
    }

    @Provides
    @Singleton
    @PortalKit
    fun providePortalLogger(
        @PortalApp logger: Logger
    ): Logger {
        return PortalLogger(logger)
    }

    /**
     * Reads repository.configuration once. As a singleton, every later injection gets that first
     * value, even if the repository exposes a different object afterwards.
     */
    @Provides
    @Singleton
    fun provideConfiguration(repository: ConfigurationRepository): Configuration =
        repository.configuration

    @Provides
    @Singleton
    fun provideStringResolver(@ApplicationContext context: Context): StringResolver =
        StringResolverImpl(context)

    /**
     * Takes the client from the located NetworkServiceFactory rather than from the factory binding
     * below; both routes go through the locator.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(@ApplicationContext context: Context): OkHttpClient =
        Locator.from(context).locate(NetworkServiceFactory::class.java).getOkHttpClient()

    /**
     * One Gson instance for the whole component, and SharedPreferencesProvider receives this same
     * instance.
     */
    @Provides
    @Singleton
    fun provideGson() = Gson()

    /**
     * Depends on DataManager, so requesting a ResourceObservable forces the DataManager lookup
     * first.
     */
    @Provides
    @Singleton
    fun provideResourceObservable(dataManager: DataManager): ResourceObservable {
        return dataManager.resourceObservable
    }

    @Provides
    @Singleton
    fun provideSafetyDependenciesProvider() = SafetyDependenciesProvider()

    @Provides
    @Singleton
    fun provideTimeSpentStorage(@ApplicationContext context: Context): TimeSpentStorage =
        Locator.from(context).locate(TimeSpentStorage::class.java)

    @Provides
    @Singleton
    fun provideAppReporter(@ApplicationContext context: Context): AppReporter =
        AppReporter.obtain(context)

    @Provides
    @Singleton
    fun provideAsserterConfigFactory(@ApplicationContext context: Context): AsserterConfigFactory =
        Locator.from(context).locate(AsserterConfigFactory::class.java)

    @Provides
    @Singleton
    fun provideRequestArbiter(@ApplicationContext context: Context): RequestArbiter =
        Locator.from(context).locate(RequestArbiter::class.java)

    @Provides
    @Singleton
    fun provideWebViewUpdateDialogCreator(@ApplicationContext context: Context): WebViewUpdateDialogCreator =
        Locator.from(context).locate(WebViewUpdateDialogCreator::class.java)

    @Provides
    @Singleton
    fun provideWebViewWorkaroundManager(@ApplicationContext context: Context): WebViewWorkaroundManager =
        WebViewWorkaroundManager(context)

    @Provides
    @Singleton
    fun provideSharedPreferencesProvider(
        @ApplicationContext context: Context,
        gson: Gson,
    ): SharedPreferencesProvider =
        SharedPreferencesProviderImpl(context, gson)

    /**
     * Returns the DataManager binding itself. This compiles only while DataManager is a
     * MailboxContextProvider, and both types then resolve to one object.
     */
    @Singleton
    @Provides
    fun provideMailboxContextProvider(dataManager: DataManager): MailboxContextProvider =
        dataManager

    /**
     * DataManager is served as the CommonDataManager instance registered in the locator.
     */
    @Singleton
    @Provides
    fun provideDataManager(@ApplicationContext context: Context): DataManager =
        Locator.from(context).locate(CommonDataManager::class.java)

    /**
     * Goes straight to the locator for CommonDataManager instead of using the DataManager binding,
     * then reads its foldersManager.
     */
    @Singleton
    @Provides
    fun provideFoldersManager(@ApplicationContext context: Context): FoldersManager =
        Locator.from(context).locate(CommonDataManager::class.java).foldersManager

    /**
     * Like NetworkManager below, this is a property of the injected DataManager, not a separately
     * built object.
     */
    @Singleton
    @Provides
    fun provideContactDataManager(dataManager: DataManager): ContactDataManager =
        dataManager.contactDataManager

    @Singleton
    @Provides
    fun provideLocalHelpersStorage(@ApplicationContext context: Context): LocalHelpersStorage =
        Locator.from(context).locate(LocalHelpersStorage::class.java)

    @Singleton
    @Provides
    fun providerInitializedDataManager(@ApplicationContext context: Context): InitializedDataManager =
        Locator.from(context).locate(InitializedDataManager::class.java)

    /**
     * Not a singleton, so each injection builds a fresh DefaultDeviceIdProvider. The lambda keeps
     * the wrapper and queries "com.google" accounts only when the provider invokes it.
     */
    @Provides
    fun provideDeviceIdProvider(
        @ApplicationContext context: Context,
        accountManagerWrapper: AccountManagerWrapper
    ): DeviceIdProvider =
        // The device id provider gets the Google accounts lazily
        DefaultDeviceIdProvider (context) {
            accountManagerWrapper.getExternalAccountsByType("com.google")
        }

    @Singleton
    @Provides
    fun provideNetworkManager(dataManager: DataManager): NetworkManager =
        dataManager.networkManager

    /**
     * Unscoped, so the locator is asked again at every injection.
     */
    @Provides
    fun provideWorkScheduler(@ApplicationContext context: Context): WorkScheduler =
        Locator.from(context).locate(WorkScheduler::class.java)

    /**
     * Unscoped, so Authenticator.getAccountManagerWrapper runs again for each injection, including
     * the ones feeding DeviceIdProvider and AuthTokenProvider.
     */
    @Provides
    fun provideAccountManagerWrapper(@ApplicationContext context: Context): AccountManagerWrapper {
        return Authenticator.getAccountManagerWrapper(context)
    }

    @Provides
    @Singleton
    fun providePerformanceMonitor(@ApplicationContext context: Context): PerformanceMonitor =
        Locator.from(context).locate(PerformanceMonitor::class.java)

    @Provides
    @Singleton
    fun provideLicenseAgreementManager(@ApplicationContext context: Context): LicenseAgreementManager =
        Locator.from(context).locate(LicenseAgreementManager::class.java)

    @Provides
    @Singleton
    fun provideNotificationHandler(@ApplicationContext context: Context): NotificationHandler =
        NotificationHandler.from(context)

    @Provides
    @Singleton
    fun provideNetworkServiceFactory(@ApplicationContext context: Context): NetworkServiceFactory =
        Locator.from(context).locate(NetworkServiceFactory::class.java)

    @Provides
    @Singleton
    fun provideLogCollector(@ApplicationContext context: Context): LogCollector =
        Locator.from(context).locate(LogCollector::class.java)

    @Provides
    @Singleton
    fun provideDirectoryRepository(@ApplicationContext context: Context): DirectoryRepository =
        DirectoryRepository.from(context)

    @Provides
    @Singleton
    fun providePortalManager(@ApplicationContext context: Context): PortalManager =
        Locator.from(context).locate(PortalManager::class.java)

    @Singleton
    @Provides
    fun provideActivityLifecycleHandler(@ApplicationContext context: Context): ActivityLifecycleHandler =
        Locator.from(context).locate(ActivityLifecycleHandler::class.java)

    /**
     * The Router comes from Portal rather than from the locator.
     */
    @Provides
    @Singleton
    fun provideRouter(): Router = Portal.getRouter()

    /**
     * The unqualified Logger binding. It is tagged "MailApp" both as the LoggerImpl name and as
     * the name passed to Log.getLog.
     */
    @Singleton
    @Provides
    fun provideLogger(): Logger {
        val log = Log.getLog("MailApp")
        return LoggerImpl(
            "MailApp",
            log
        )
    }

    /**
     * Builds a new holder and registers the singleton interceptor as a network interceptor. The
     * holder and any direct injection of SummarizeChunkInterceptor therefore share one instance.
     */
    @Singleton
    @Provides
    fun provideNetworkServiceInterceptorsHolder(summarizeChunkInterceptor: SummarizeChunkInterceptor): NetworkServiceInterceptorsHolder {
        val holder = NetworkServiceInterceptorsHolderImpl()
        holder.addNetworkInterceptor(summarizeChunkInterceptor)
        return holder
    }

    @Singleton
    @Provides
    fun provideSummarizeChunkInterceptor(): SummarizeChunkInterceptor {
        return SummarizeChunkInterceptor()
    }

    @Singleton
    @Provides
    @ApplicationScope
    fun provideCoroutineScope(@Default defaultDispatcher: CoroutineDispatcher): CoroutineScope {
        return CoroutineScope(SupervisorJob() + defaultDispatcher)
    }

    @Provides
    fun provideNotificationAnalyticsManager(@ApplicationContext context: Context): NotificationAnalyticsManager =
        Locator.from(context).locate(NotificationAnalyticsManager::class.java)

    /**
     * Both analytics objects come from the located MailAnalyticInitializer. They are unscoped, so
     * the lookup repeats on every injection.
     */
    @Provides
    fun provideMailAnalytics(@ApplicationContext context: Context): MailAnalytics =
        Locator.from(context).locate(MailAnalyticInitializer::class.java).mailAnalytic

    @Provides
    fun provideMailAnalyticsKt(@ApplicationContext context: Context): MailAnalyticsKt =
        Locator.from(context).locate(MailAnalyticInitializer::class.java).mailAnalyticKt

    /**
     * ConfigurationRepository.from supplies the repository that provideConfiguration and the
     * universal link handlers read.
     */
    @Provides
    @Singleton
    fun provideConfigurationRepository(@ApplicationContext context: Context): ConfigurationRepository =
        ConfigurationRepository.from(context)

    @Provides
    @Singleton
    fun provideInitConfigurationRepoManager(@ApplicationContext context: Context): InitConfigurationRepoManager =
        Locator.from(context).locate(InitConfigurationRepoManager::class.java)

    /**
     * MailImpl receives the singleton host wrapper and the OkHttpClient taken from the network
     * service factory.
     */
    @Provides
    @Singleton
    fun provideMailApi(
        hostProviderWrapper: HostProviderWrapper,
        okHttpClient: OkHttpClient
    ): MailApi {
        return MailApiImpl(hostProviderWrapper, okHttpClient)
    }

    @Provides
    @Singleton
    fun provideHostProviderWrapper(
        @ApplicationContext context: Context,
    ): HostProviderWrapper {
        return HostProviderWrapperImpl(context)
    }

    @Singleton
    @Provides
    fun provideAuthTokenProvider(
        accountManagerWrapper: AccountManagerWrapper,
        dataManager: DataManager
    ): AuthTokenProvider {
        return DefaultAuthTokenProvider(accountManagerWrapper, dataManager)
    }

    /**
     * Handlers are created once from the configuration repository, when the manager is first
     * needed. Later repository changes do not rebuild the list held by this singleton.
     */
    @Provides
    @Singleton
    fun provideUniversalLinkManager(
        @ApplicationContext context: Context,
        analytics: MailAppAnalytics,
        configurationRepository: ConfigurationRepository,
    ): UniversalLinkManager {
        val universalHandlers = UniversalLinkHandlersFactory
            .createHandlers(context, configurationRepository)
        return UniversalLinkManagerImpl(
            context,
            analytics,
            universalHandlers
        )
    }

    @Provides
    @Singleton
    fun provideAlphaDeeplinkExtractor(
        @ApplicationContext context: Context
    ): AlphaDeeplinkExtractor {
        return AlphaDeeplinkExtractor(context)
    }

    @Provides
    @Singleton
    fun provideNavigator(@ApplicationContext context: Context): Navigator {
        return Locator.from(context).locate(Navigator::class.java)
    }

    /**
     * Builds the extractor from four units in a fixed list order: universal links, the alpha
     * extractor, MyTracker, then portal shortcuts. The alpha extractor is the injected singleton,
     * so other consumers share the same instance.
     */
    @Provides
    @Singleton
    fun provideDeeplinkExtractor(
        deeplinkInteractor: DeeplinkInteractor,
        universalLinkManager: UniversalLinkManager,
        myTracker: MyTrackerWrapper,
        mailAppAnalytics: MailAppAnalytics,
        alphaDeeplinkExtractor: AlphaDeeplinkExtractor,
        @ApplicationContext context: Context,
    ): DeeplinkExtractor {
        return DeeplinkExtractor(
            deeplinkInteractor = deeplinkInteractor,
            units = listOf(
                UniversalLinkUnit(
                    universalLinkManager
                ),
                alphaDeeplinkExtractor,
                MyTrackerDeeplinkUnit(
                    myTracker
                ),
                PortalShortcutUnit(
                    context = context,
                    mailAppAnalytics = mailAppAnalytics
                )
            )
        )
    }

    /**
     * Uses the two-argument Locator.locate form instead of Locator.from(context).locate.
     */
    @Provides
    @Singleton
    fun provideDeeplinkInteractor(@ApplicationContext context: Context): DeeplinkInteractor {
        return Locator.locate(context, DeeplinkInteractor::class.java)
    }
}
