/*
 * Hilt singleton-component module that assembles the authentication chain. CommandAuthManager and
 * the server Analytics feed both the NoAuthHandler and the AuthOperationExecutor. The executor
 * runs results through AuthApiResultProcessorImpl, which receives the injected NoAuthHandler. The
 * NoAuthHandler is a SerialNoAuthHandler wrapped around NoAuthHandlerImpl and depends on a
 * ManualAuthResolver. Providing that resolver registers an activity-created listener that attaches
 * it to fragment activities. No provider is scoped, so every injection builds fresh objects and
 * every ManualAuthResolver provision registers another listener.
 */
package ru.pelraro.dependencies

import dagger.hilt.android.qualifiers.ApplicationContext
import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.AccountManagerSettingsImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.processors.auth.AuthApiResultProcessorImpl
import ru.pelraro.logic.processors.auth.AuthDialogImpl
import ru.pelraro.logic.processors.auth.ManualAuthResolver
import ru.pelraro.logic.processors.auth.ManualAuthResolverImpl
import ru.pelraro.logic.processors.auth.NoAuthHandler
import ru.pelraro.logic.processors.auth.NoAuthHandlerImpl
import ru.pelraro.logic.processors.auth.SerialNoAuthHandler
import ru.pelraro.logic.processors.auth.TokenRefresher
import ru.pelraro.logic.profile.AuthOperationExecutor
import ru.pelraro.logic.profile.AuthOperationExecutorImpl
import ru.pelraro.serverapi.Analytics
import ru.pelraro.serverapi.CommandAuthManager
import ru.pelraro.utils.Locator
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler

@Module
@InstallIn(SingletonComponent::class)
internal class AuthServiceModule {

    @Provides
    fun provideServerAnalytics(
        @ApplicationContext context: Context,
    ): Analytics {
        // Analytics is fetched from the Locator of the application context rather than constructed
        // here.
        return Locator.from(context).locate(Analytics::class.java)
    }

    @Provides
    fun provideAuthOperationExecutor(
        authManager: CommandAuthManager,
        serverAnalytics: Analytics,
        noAuthHandler: NoAuthHandler,
        requestArbiter: RequestArbiter,
    ): AuthOperationExecutor {
        // The processor gets the auth manager, the server analytics, a true flag and the
        // NoAuthHandler binding. The executor then pairs it with the RequestArbiter.
        val authProcessor =
            AuthApiResultProcessorImpl(authManager, serverAnalytics, true, noAuthHandler)
        return AuthOperationExecutorImpl(authProcessor, requestArbiter)
    }

    @Provides
    fun provideCommandAuthManager(
        @ApplicationContext context: Context
    ): CommandAuthManager {
        // Each injection builds a separate CommandAuthManager with its own
        // AccountManagerSettingsImpl.
        return CommandAuthManager(context, AccountManagerSettingsImpl(), "")
    }

    @Provides
    fun provideManualAuthResolver(
        accountManagerWrapper: AccountManagerWrapper,
        activityLifecycleHandler: ActivityLifecycleHandler
    ): ManualAuthResolver {
        val authDialog = AuthDialogImpl(accountManagerWrapper)
        val manualAuthResolver = ManualAuthResolverImpl(authDialog)
        // The listener closure holds this resolver for as long as the lifecycle handler keeps the
        // listener. Every later-created activity is passed to it, so the resolver follows the
        // current activity.
        activityLifecycleHandler.addCreatedListener { activity: Activity ->
            resolveManualAuthOnActivity(manualAuthResolver, activity)
        }
        return manualAuthResolver
    }

    private fun resolveManualAuthOnActivity(
        manualAuthResolver: ManualAuthResolverImpl,
        activity: Activity
    ) {
        // Only FragmentActivity instances are attached; other activities are ignored without
        // error.
        if (activity is FragmentActivity) {
            manualAuthResolver.attach(activity)
        }
    }

    @Provides
    fun provideNoAuthHandler(
        @ApplicationContext context: Context,
        mailAppAnalytics: MailAppAnalytics,
        requestArbiter: RequestArbiter,
        dataManager: DataManager,
        accountManagerWrapper: AccountManagerWrapper,
        configurationRepository: ConfigurationRepository,
        manualAuthResolver: ManualAuthResolver,
        serverAnalytics: Analytics,
        authManager: CommandAuthManager,
    ): NoAuthHandler {
        // The TokenRefresher is created per handler and is reachable only through this
        // NoAuthHandlerImpl.
        val refresher = TokenRefresher(context, requestArbiter)
        val noAuthHandler = NoAuthHandlerImpl(
            context,
            dataManager,
            accountManagerWrapper,
            configurationRepository,
            manualAuthResolver,
            serverAnalytics,
            mailAppAnalytics,
            authManager,
            refresher
        )

        // Callers receive the SerialNoAuthHandler wrapper, never the NoAuthHandlerImpl directly,
        // so all no-auth handling goes through the wrapper.
        return SerialNoAuthHandler(noAuthHandler)
    }
}
