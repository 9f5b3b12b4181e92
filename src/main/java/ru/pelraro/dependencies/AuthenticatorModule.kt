/*
 * Hilt module exposing authenticator dependencies, most of them read from
 * ConfigurationRepository's configuration at the moment of injection. The new-auth SDK configs and
 * the new external auth flag are bound separately. The flag and one of those configs are then
 * combined into NewExternalAuthInteractorImpl. It also adapts two analytics sources into the
 * authenticator's Analytics and hands out AuthenticatorConfig.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.analytics.AuthenticatorAnalyticsImpl
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.Analytics
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.xmail.NewExternalAuthInteractor
import ru.pelraro.auth.xmail.NewExternalAuthInteractorImpl
import ru.pelraro.authorizesdk.domain.models.NewAuthSdkConfig
import ru.pelraro.authorizesdk.domain.models.NewAuthorizationSdkConfig
import ru.pelraro.config.ConfigurationRepository

@Module
@InstallIn(SingletonComponent::class)
class AuthenticatorModule {

    /**
     * isEnabled resolves to the unqualified Boolean from provideIsNewExternalAuthEnabled below, so
     * any other unqualified Boolean binding would clash with it.
     */
    @Provides
    fun provideNewExternalAuthInteractor(
        isEnabled: Boolean,
        newAuthorizationSdkConfig: NewAuthorizationSdkConfig
    ): NewExternalAuthInteractor {
        return NewExternalAuthInteractorImpl(isEnabled, newAuthorizationSdkConfig)
    }

    @Provides
    fun provideAuthAnalytics(
        analytics: MailAnalytics,
        appAnalytics: MailAppAnalytics
    ): Analytics = AuthenticatorAnalyticsImpl(analytics, appAnalytics)

    /**
     * Delegates to AuthenticatorConfig.getInstance instead of constructing a config.
     */
    @Provides
    fun provideAuthenticatorConfig(): AuthenticatorConfig {
        return AuthenticatorConfig.getInstance()
    }

    /**
     * Reads configuration.configuration on each injection, so only objects injected after a
     * configuration change see the new value.
     */
    @Provides
    fun provideNewAuthSdkConfig(
        configuration: ConfigurationRepository
    ): NewAuthSdkConfig = configuration.configuration.newAuthSdkConfig

    @Provides
    fun provideNewAuthorizationSdkConfig(
        configuration: ConfigurationRepository
    ): NewAuthorizationSdkConfig = configuration.configuration.newAuthorizationSdkConfig

    /**
     * The same read-at-injection rule applies to this flag: an already built interactor keeps the
     * value it was given.
     */
    @Provides
    fun provideIsNewExternalAuthEnabled(
        configuration: ConfigurationRepository
    ): Boolean = configuration.configuration.isNewExternalAuthEnabled
}
