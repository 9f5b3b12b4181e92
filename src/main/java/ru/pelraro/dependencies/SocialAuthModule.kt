/*
 * Supplies the social sign-in and VK ID binding objects to the application-wide Hilt graph. The
 * two sign-in delegates and the VK account provider are singletons. The credentials exchanger,
 * ESIA helper, ESIA config and bind-info provider are rebuilt on each injection. The bind-info
 * provider is assembled from the account manager and a fresh exchanger.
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
import ru.pelraro.auth.webview.VKConnectSignInDelegate
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.presentation.EsiaAuthCustomTabsHelper
import ru.pelraro.ui.auth.universal.UserBoundByVKIDDelegate
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.SocialBindInfoProvider
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.SocialBindInfoProviderImpl
import ru.pelraro.util.vk_account.VkAccountProvider
import ru.pelraro.util.vk_account.VkAccountProviderImpl

@Module
@InstallIn(SingletonComponent::class)
internal object SocialAuthModule {

    /**
     * Singleton, so every injection site shares one delegate and any state it holds.
     */
    @Singleton
    @Provides
    fun provideUserBoundByVKIDDelegate(): UserBoundByVKIDDelegate {
        return UserBoundByVKIDDelegate()
    }

    @Singleton
    @Provides
    fun provideVKConnectSignInDelegate(): VKConnectSignInDelegate {
        return VKConnectSignInDelegate()
    }

    /**
     * Unscoped, so each consumer gets its own exchanger, always with logging switched on. This
     * includes every SocialBindInfoProviderImpl built below.
     */
    @Provides
    fun provideCredentialsExchanger(): CredentialsExchanger =
        CredentialsExchanger.Builder()
            .setLoggingEnabled(true)
            .build()

    @Provides
    fun provideEsiaAuthCustomTabsHelper(@ApplicationContext context: Context): EsiaAuthCustomTabsHelper {
        return EsiaAuthCustomTabsHelper(context)
    }

    @Provides
    fun provideEsiaConfig(configurationRepository: ConfigurationRepository): Configuration.EsiaConfig {
        return configurationRepository.configuration.esiaConfig
    }

    /**
     * Singleton built on the application context, so it does not hold on to any Activity.
     */
    @Singleton
    @Provides
    fun provideVkAccountProvider(@ApplicationContext context: Context): VkAccountProvider {
        return VkAccountProviderImpl(context)
    }

    @Provides
    fun provideSocialBindInfoProvider(
        accountManager: AccountManagerWrapper,
        credentialsExchanger: CredentialsExchanger
    ): SocialBindInfoProvider {
        return SocialBindInfoProviderImpl(accountManager, credentialsExchanger)
    }
}
