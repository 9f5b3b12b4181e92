/*
 * Binds the app's singleton Hilt component to concrete objects: each provider builds one from the
 * Context, from other bindings that Dagger resolves first, or from a lookup through Locator or the
 * portal's feature provider. Providers never call each other directly; they are chained through
 * Dagger. For example, the relocation manager and the license agreement repository each receive an
 * ActualRelocationConfigRepository built by its own provider, and the log repository receives the
 * file handler factory defined last. The plain SharedPreferences binding, the session counter, the
 * consent manager and the shrink storage all open the package's default preferences file, so they
 * share its keys. Three lookups fall back rather than throw: a missing mail feature becomes
 * EmptyMailFeature, a metrics tracker lookup that throws IllegalStateException becomes null, and a
 * failed encrypted preferences creation yields an editor wrapping null.
 */
package ru.pelraro.dependencies

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import ru.pelraro.TracerConfigurator
import ru.pelraro.analytics.AnalyticTracker
import ru.pelraro.analytics.EncryptedPreferencesAnalyticsImpl
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.WebViewErrorAnalytics
import ru.pelraro.analytics.WebViewErrorAnalyticsImpl
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTrackerImpl
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.api.SimpleApiResultHandler
import ru.pelraro.data.cmd.server.RequestListenerManager
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.interactor.AccessCoroutineExecutor
import ru.pelraro.interactor.AccessCoroutineExecutorImpl
import ru.pelraro.logic.consent.ConsentManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.PermissionAccess
import ru.pelraro.logic.content.PermissionAccessHistoryImpl
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandlerImpl
import ru.pelraro.logic.helpers.HelpersRepository
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.processors.auth.NoAuthHandler
import ru.pelraro.logic.shrink.service.ShrinkManager
import ru.pelraro.logic.shrink.service.ShrinkManagerSharedPrefStorage
import ru.pelraro.logic.shrink.service.ShrinkManagerStorage
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.features.EmptyMailFeature
import ru.pelraro.portal.features.MailFeature
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManagerImpl
import ru.pelraro.uikit.reporter.ErrorReporter
import ru.pelraro.util.AppCacheCleaner
import ru.pelraro.util.DefaultCacheCleaner
import ru.pelraro.util.DefaultMemoryInfoRepository
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.FolderMatcherImpl
import ru.pelraro.util.MemoryInfoRepository
import ru.pelraro.util.analytics.counter.SessionEventLoggerCounter
import ru.pelraro.util.analytics.counter.SessionEventLoggerCounterImpl
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.feature.MailFeatureProviderImpl
import ru.pelraro.util.log.AsyncFileHandlerFactory
import ru.pelraro.util.log.AsyncFileHandlerFactoryImpl
import ru.pelraro.util.log.ConstraintsFactory
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogRepository
import ru.pelraro.util.log.LogRepositoryImpl
import ru.pelraro.util.log.Logger
import ru.pelraro.util.relocation.AccountRelocationManager
import ru.pelraro.util.relocation.AccountRelocationManagerImpl
import ru.pelraro.util.relocation.AccountRelocationMarkerImpl
import ru.pelraro.util.relocation.AccountRelocationNoAccountsCaseKeyStorageImpl
import ru.pelraro.util.relocation.ActualRelocationConfigRepository
import ru.pelraro.util.relocation.ActualRelocationConfigRepositoryImpl
import ru.pelraro.util.relocation.LicenseAgreementConfigRepository
import ru.pelraro.util.relocation.LicenseAgreementConfigRepositoryImpl
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.util.sound.SoundService
import ru.pelraro.utils.GooglePlayServicesAvailabilityProvider
import ru.pelraro.utils.GooglePlayServicesAvailabilityProviderImpl
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeProvider
import ru.pelraro.utils.TimeUtils
import ru.pelraro.utils.prefs.EncryptedSharedPreferencesEditor
import ru.pelraro.utils.prefs.analytics.EncryptedPreferencesAnalytics

/**
 * Every provider here but the request listener manager's (one for the whole app, which every
 * server request tells) is unscoped, so Dagger calls it again for each injection and each object
 * gets a fresh instance. Values read from configuration are taken when that provider runs.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun createRequestListenerManager(): RequestListenerManager {
        // The component keeps this one instance, and AppModuleEntryPoint.requestListenerManager()
        // hands the same object to code outside injection.
        return RequestListenerManager()
    }

    @Provides
    fun createSharedPreferences(@ApplicationContext context: Context): SharedPreferences {
        // Opens the package's default preferences file, the same file that the session counter,
        // consent manager and shrink storage providers below open, so values written through any
        // of them can be read through the others.
        return PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
    }

    @Provides
    fun createSimpleApiResultHandler(noAuthHandler: NoAuthHandler): SimpleApiResultHandler {
        return SimpleApiResultHandler(noAuthHandler)
    }

    @Provides
    fun createGooglePlayServicesAvailabilityProvider(@ApplicationContext context: Context): GooglePlayServicesAvailabilityProvider {
        return GooglePlayServicesAvailabilityProviderImpl(context)
    }

    @Provides
    fun createAccessCoroutineExecutor(dataManager: DataManager, analytics: MailAppAnalytics): AccessCoroutineExecutor {
        // Dispatchers.IO is fixed here as the dispatcher argument, so injected users cannot choose
        // another one; a different dispatcher means building AccessCoroutineExecutorImpl directly.
        return AccessCoroutineExecutorImpl(dataManager, Dispatchers.IO, analytics)
    }

    @Provides
    fun createSmartSortManager(@ApplicationContext context: Context, configRepo: ConfigurationRepository): SmartSortManager {
        // A new local storage and a new folder matcher are built for every SmartSortManager, each
        // over the application Context.
        val localStorage = SmartSortLocalStorageImpl(context)
        return SmartSortManagerImpl(context, FolderMatcherImpl(context), configRepo.configuration, localStorage)
    }

    @Provides
    fun createMailFeatureProvider(@ApplicationContext context: Context, dataManager: DataManager): MailFeatureProvider {
        return MailFeatureProviderImpl(dataManager, context)
    }

    @Provides
    fun createMemoryInfoRepository(@ApplicationContext context: Context): MemoryInfoRepository {
        // getSystemService returns an untyped object, so the result is cast to ActivityManager
        // before it is wrapped in DefaultMemoryInfoRepository.
        return context.getSystemService(Context.ACTIVITY_SERVICE).let {
            DefaultMemoryInfoRepository(it as ActivityManager)
        }
    }

    @Provides
    fun createSoundService(@ApplicationContext context: Context): SoundService {
        // SoundService comes from its own getInstance factory rather than a constructor, so
        // SoundService, not Dagger, decides how many instances exist.
        return SoundService.getInstance(context)
    }

    @Provides
    fun createAppCacheCleaner(imageLoaderRepository: ImageLoaderRepository, accountManagerWrapper: AccountManagerWrapper): AppCacheCleaner {
        return DefaultCacheCleaner(imageLoaderRepository, accountManagerWrapper)
    }

    @Provides
    fun createMailFeature(): MailFeature {
        // The portal's feature provider is asked for MailFeature. If it returns null or an object
        // of another type, the as? cast yields null and EmptyMailFeature is supplied instead, so
        // injected code always gets a non-null MailFeature.
        return Portal.getFeatureProvider().getFeature(MailFeature::class.java) as? MailFeature ?: EmptyMailFeature()
    }

    @Provides
    fun createLicenseAgreementConfigRepository(configurationRepository: ConfigurationRepository,
                                               actualRelocationConfigRepository: ActualRelocationConfigRepository): LicenseAgreementConfigRepository {
        // Built from the configuration and from an ActualRelocationConfigRepository that Dagger
        // creates through createActualRelocationConfigRepository below.
        return LicenseAgreementConfigRepositoryImpl(configurationRepository.configuration, actualRelocationConfigRepository)
    }

    @Provides
    fun createActualRelocationConfigRepository(configurationRepository: ConfigurationRepository): ActualRelocationConfigRepository {
        return ActualRelocationConfigRepositoryImpl(configurationRepository.configuration)
    }

    @Provides
    fun createAccountRelocationManager(@ApplicationContext context: Context,
                                       configurationRepository: ConfigurationRepository,
                                       actualRelocationConfigRepository: ActualRelocationConfigRepository,
                                       accountManagerWrapper: AccountManagerWrapper): AccountRelocationManager {
        val configuration = configurationRepository.configuration
        // The agreement name decides which constructors run. A non-empty name is passed into the
        // key storage, the marker and the manager; null or an empty string builds all three
        // without a name.
        val actualRelocationAgreement = actualRelocationConfigRepository.getAgreementName()
        // The names of all configured relocation agreements are passed in config order in both
        // branches; with no configs the list is empty.
        val agreements: List<String> = configuration.relocationAgreementConfigs.map { it.name }
        return if (!actualRelocationAgreement.isNullOrEmpty()) {
            AccountRelocationManagerImpl(
                AccountRelocationNoAccountsCaseKeyStorageImpl(context, actualRelocationAgreement),
                AccountRelocationMarkerImpl(accountManagerWrapper, actualRelocationAgreement),
                agreements,
                actualRelocationAgreement)
        } else {
            AccountRelocationManagerImpl(
                AccountRelocationNoAccountsCaseKeyStorageImpl(context),
                AccountRelocationMarkerImpl(accountManagerWrapper),
                agreements)
        }
    }

    @Provides
    fun createMailAppAnalytics(@ApplicationContext context: Context): MailAppAnalytics {
        // Taken from the Locator registry rather than constructed, so the injected instance is
        // whatever Locator returns for MailAppAnalytics.
        return Locator.from(context).locate(MailAppAnalytics::class.java)
    }

    @Provides
    fun createPermissionAccessHistory(@ApplicationContext context: Context): PermissionAccess.History {
        return PermissionAccessHistoryImpl(context)
    }

    @Provides
    fun createHelpersRepository(@ApplicationContext context: Context): HelpersRepository {
        return Locator.from(context).locate(HelpersRepository::class.java)
    }

    @Provides
    fun createLogRepository(@ApplicationContext context: Context, asyncFileHandlerFactory: AsyncFileHandlerFactory): LogRepository {
        // The directory repository is derived from the Context, and file handling goes through the
        // factory built by provideAsyncFileHandlerFactoryLogLevelAll.
        return LogRepositoryImpl(DirectoryRepository.from(context), context, asyncFileHandlerFactory)
    }

    @Provides
    fun createSessionEventLoggerCounter(@ApplicationContext context: Context): SessionEventLoggerCounter {
        // The counter is kept in the default preferences file that the other preference-backed
        // providers in this module also use.
        return SessionEventLoggerCounterImpl(PreferenceManager.getDefaultSharedPreferences(context))
    }

    /**
     * The app's version code (ReleaseFetcherInteractor, AppUpdateStorage).
     */
    @Provides
    fun fixedCode(): Int {
        return 67979
    }

    @Provides
    fun createConsentManager(@ApplicationContext context: Context, configRepo: ConfigurationRepository, analytics: MailAppAnalytics, logger: Logger, errorReporter: ErrorReporter): ConsentManager {
        // The consent manager receives only the consentManager section of the ad configuration,
        // the default preferences, and a child logger created under the tag "Consent" so that its
        // lines can be told apart.
        return ConsentManager(
            context,
            configRepo.configuration.adConfig.consentManager,
            analytics,
            PreferenceManager.getDefaultSharedPreferences(context),
            logger.createLogger("Consent"),
            errorReporter
        )
    }

    @Provides
    fun createAnalyticTracker() = AnalyticTracker()

    @Provides
    fun createGoToActionInMailsListHandler(configuration: ConfigurationRepository,
                                           navigator: Navigator): GoToActionInMailsListHandler {
        // Unlike most providers here, the handler gets the ConfigurationRepository itself rather
        // than a configuration object read at provision time.
        return GoToActionInMailsListHandlerImpl(configuration, navigator)
    }

    @Provides
    fun createGoToActionAnalyticTracker(analytics: MailAnalyticsKt): GoToActionAnalyticTracker {
        return GoToActionAnalyticTrackerImpl(analytics)
    }

    /**
     * Gives the encrypted preferences provider below its own tracker, used to report whether
     * creating the preferences succeeded.
     */
    @Provides
    fun createEncryptedPreferencesAnalytics(tracker: AnalyticTracker): EncryptedPreferencesAnalytics = EncryptedPreferencesAnalyticsImpl(tracker)

    @Provides
    fun provideEncryptedSharedPreferencesEditor(
        @ApplicationContext
        context: Context,
        analytics: EncryptedPreferencesAnalytics
    ): EncryptedSharedPreferencesEditor {
        // Builds the master key with the AES256_GCM key scheme; the preference file below is
        // encrypted under this key.
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        // Creation can throw, so runCatching catches the exception. A failure is reported with the
        // exception's canonical class name and a success is reported separately, since only one of
        // onFailure and onSuccess fires. getOrNull then leaves the value null on failure instead
        // of failing the injection.
        val editor = runCatching {
            EncryptedSharedPreferences.create(
                context.applicationContext,
                "secret_shared_prefs",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }.onFailure { throwable ->
            analytics.trackCreatePreferencesError(throwable::class.java.canonicalName)
        }.onSuccess {
            analytics.trackCreatePreferencesSuccess()
        }.getOrNull()

        // The editor is constructed even when creation failed, so the injected
        // EncryptedSharedPreferencesEditor can wrap null.
        return EncryptedSharedPreferencesEditor(editor)
    }

    @Provides
    fun createErrorReporter(@ApplicationContext context: Context): ErrorReporter {
        // The registry is asked for AbstractErrorReporter and the result is cast to ErrorReporter;
        // the cast throws ClassCastException if the located object does not implement
        // ErrorReporter.
        return Locator.from(context).locate(AbstractErrorReporter::class.java) as ErrorReporter
    }

    @Provides
    fun createTracerConfigurator(configurationRepository: ConfigurationRepository): TracerConfigurator {
        // TracerConfigurator receives the repository itself, not a configuration snapshot.
        return TracerConfigurator(configurationRepository)
    }

    @Provides
    fun createAppMetricsTracker(@ApplicationContext context: Context): AppMetricsTracker? {
        // Only IllegalStateException from the lookup is caught and turned into null, which is why
        // the binding type is nullable; any other exception still reaches the injection site.
        return try {
            Locator.from(context).locate(AppMetricsTracker::class.java)
        } catch (e: IllegalStateException) {
            null
        }
    }

    /**
     * Dagger obtains WebViewErrorAnalyticsImpl through its own binding, and this method returns it
     * unchanged under the interface type.
     */
    @Provides
    fun createWebViewErrorAnalytics(impl: WebViewErrorAnalyticsImpl): WebViewErrorAnalytics = impl

    @Provides
    fun createShrinkManagerStorage(@ApplicationContext context: Context): ShrinkManagerStorage {
        // The storage uses the default preferences file and the app resources, both taken from the
        // application Context.
        return ShrinkManagerSharedPrefStorage(
            PreferenceManager.getDefaultSharedPreferences(context),
            context.resources
        )
    }

    @Provides
    fun createTimeProvider(@ApplicationContext context: Context): TimeProvider {
        // The time source comes from TimeUtils.Time.from; the same binding is fed into
        // ShrinkManager below.
        return TimeUtils.Time.from(context)
    }

    @Provides
    fun createShrinkManager(
        workScheduler: WorkScheduler,
        analytics: MailAppAnalytics,
        configurationRepository: ConfigurationRepository,
        storage: ShrinkManagerStorage,
        timeProvider: TimeProvider
    ): ShrinkManager {
        // The storage and the time provider arrive through the two providers above, and only the
        // shrinkConfig section of the configuration is passed in.
        return ShrinkManager(
            workScheduler,
            analytics,
            storage,
            configurationRepository.configuration.shrinkConfig,
            timeProvider
        )
    }

    @Provides
    fun provideAsyncFileHandlerFactoryLogLevelAll(
        analytics: MailAppAnalytics
    ): AsyncFileHandlerFactory {
        // The log constraints are created anew on each call, archivation failures are forwarded to
        // MailAppAnalytics.logArchivationFailed, and the factory is given Level.ALL as its level.
        return AsyncFileHandlerFactoryImpl(
            ConstraintsFactory().provideLogConstraints(),
            { analytics.logArchivationFailed(it) },
            Level.ALL
        )
    }
}
