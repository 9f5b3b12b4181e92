/*
 * Builds the portal kit's authentication stack. The AuthProvider sits on the mail account manager,
 * DataManager and a session cookie provider. AuthAnalytics is fed by the kit Analytics and by an
 * AuthKitConfig taken from configuration. Hilt resolves this chain in order: first the config and
 * analytics, then AuthAnalytics, then the provider.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.auth.AuthProvider
import ru.pelraro.kit.auth.analytics.AuthAnalytics
import ru.pelraro.kit.auth.info.AuthKitConfig
import ru.pelraro.logic.content.DataManager
import ru.pelraro.portal.kit.auth.MailSessionCookieProvider
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.kit.auth.PortalAuthProvider

@Module
@InstallIn(SingletonComponent::class)
internal object PortalModule {
    @Provides
    @Singleton
    fun provideAuthProvider(
        @ApplicationContext context: Context,
        accountManager: AccountManagerWrapper,
        dataManager: DataManager,
        authAnalytics: AuthAnalytics
    ): AuthProvider {
        // A new MailSessionCookieProvider is created here for this provider instead of being
        // injected, so no other binding shares it.
        return PortalAuthProvider(
            context = context,
            accountManagerWrapper = accountManager,
            commonDataManager = dataManager,
            sessionCookieProvider = MailSessionCookieProvider(context),
            analytics = authAnalytics
        )
    }

    /**
     * The kit analytics registered in the "PortalApp" locator, as AppsToolsModule hands it to activities.
     */
    @Provides
    fun provideAnalytics(): Analytics = Portal.getAnalytics("PortalApp")

    @Provides
    @Singleton
    fun provideAuthAnalytics(
        analytics: Analytics,
        authConfig: AuthKitConfig
    ): AuthAnalytics {
        return AuthAnalytics(analytics, authConfig)
    }

    /**
     * This binding is unscoped, so each request builds a new AuthKitConfig from the portal auth
     * configuration. Only the error-collection flag is copied over.
     */
    @Provides
    fun provideAuthKitConfig(
        configRepo: ConfigurationRepository
    ) = configRepo.configuration.portal.auth.run {
        AuthKitConfig(isCollectAnalyticAuthErrorsEnabled = isCollectAnalyticAuthErrorsEnabled)
    }
}
