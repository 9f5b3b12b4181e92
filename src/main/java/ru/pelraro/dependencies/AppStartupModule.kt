/*
 * Hilt module in the singleton component that wires application startup. It binds a default
 * dispatcher and a coroutine scope under the AppStartupScope qualifier. It builds an
 * AppStartupManager from eleven injected startup actions, passed as one list in a fixed order. It
 * also binds a StatisticEnabledResolver. The providers carry no scope annotation, so Hilt builds a
 * new object for each request.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import ru.pelraro.analytics.StatisticEnabledResolver
import ru.pelraro.analytics.StatisticEnabledResolverImpl
import ru.pelraro.setup.AppStartupManager
import ru.pelraro.setup.action.ActivityLifecycleCallbacksAppStartup
import ru.pelraro.setup.action.AppStartup
import ru.pelraro.setup.action.AppStatisticSenderStartup
import ru.pelraro.setup.action.CallerIdentAppStartup
import ru.pelraro.setup.action.GoogleAnalyticsAppStartup
import ru.pelraro.setup.action.InstalledPackagesCheckAppStartup
import ru.pelraro.setup.action.MediascopeAppStartup
import ru.pelraro.setup.action.NewAuthorizeComposeSdkStartup
import ru.pelraro.setup.action.PartnershipAppStartup
import ru.pelraro.setup.action.SendRadarLogsAppStartup
import ru.pelraro.setup.action.ShrinkAppStartup
import ru.pelraro.setup.action.TranslationsAppStartup

@Module
@InstallIn(SingletonComponent::class)
object AppStartupModule {

    /**
     * The qualifier keeps this dispatcher apart from any other CoroutineDispatcher binding, and
     * only AppStartupScope-qualified requests receive Dispatchers.Default.
     */
    @Provides
    @AppStartupScope
    fun provideDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    /**
     * SupervisorJob means a failing child coroutine does not cancel its siblings or the scope
     * itself. Because this provider is unscoped, each injection gets a separate scope with its own
     * job.
     */
    @Provides
    @AppStartupScope
    fun provideAppScope(
        @AppStartupScope coroutineDispatcher: CoroutineDispatcher
    ): CoroutineScope = CoroutineScope(SupervisorJob() + coroutineDispatcher)

    /**
     * The list order below is the order handed to AppStartupManager, so reordering, adding or
     * removing an entry changes the sequence the manager receives. Each action is itself resolved
     * by Hilt before the list is built.
     */
    @Provides
    fun provideAppStartupManager(
        shrink: ShrinkAppStartup,
        installedPackagesCheck: InstalledPackagesCheckAppStartup,
        sendRadarLogs: SendRadarLogsAppStartup,
        callerIdentAppStartup: CallerIdentAppStartup,
        appStatisticSenderStartup: AppStatisticSenderStartup,
        partnershipAppStartup: PartnershipAppStartup,
        translationsAppStartup: TranslationsAppStartup,
        activityLifecycleCallbacksAppStartup: ActivityLifecycleCallbacksAppStartup,
        mediascopeAppStartup: MediascopeAppStartup,
        newAuthorizeComposeSdkStartup: NewAuthorizeComposeSdkStartup,
        googleAnalyticsAppStartup: GoogleAnalyticsAppStartup
    ): AppStartupManager = AppStartupManager(
        listOf<AppStartup>(
            shrink,
            installedPackagesCheck,
            sendRadarLogs,
            callerIdentAppStartup,
            appStatisticSenderStartup,
            partnershipAppStartup,
            translationsAppStartup,
            activityLifecycleCallbacksAppStartup,
            mediascopeAppStartup,
            newAuthorizeComposeSdkStartup,
            googleAnalyticsAppStartup
        )
    )

    /**
     * A new StatisticEnabledResolverImpl is created for every injection point, so no state is
     * shared between them.
     */
    @Provides
    fun provideStatisticEnabledResolver(): StatisticEnabledResolver = StatisticEnabledResolverImpl()

}
