/*
 * Hilt module, installed in the singleton component, that builds the mini app interactors from
 * injected dependencies. Neither method has a scope annotation, so each injection gets a new
 * interactor.
 */
package ru.pelraro.miniapp.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.miniapp.MiniappAnalytics
import ru.pelraro.miniapp.interaction.VkAuthInteractor
import ru.pelraro.miniapp.interaction.VkMiniappInteractor
import ru.pelraro.miniapp.repo.LocalBindsRepository
import ru.pelraro.miniapp.repo.RemoteBindRepository

/**
 * Interactors of the mini app screens. The CredentialsExchanger comes from SocialAuthModule.
 */
@Module
@InstallIn(SingletonComponent::class)
internal object MiniappModule {

    /**
     * The one CredentialsExchanger and AccountManagerWrapper are shared by the interactor and the
     * two bind repositories made here: the local one is built on the account manager wrapper, the
     * remote one on the exchanger.
     */
    @Provides
    fun provideVkAuthInteractor(
        credentialsExchanger: CredentialsExchanger,
        analytics: MiniappAnalytics,
        accountManagerWrapper: AccountManagerWrapper
    ): VkAuthInteractor = VkAuthInteractor(
        LocalBindsRepository(accountManagerWrapper),
        analytics,
        accountManagerWrapper,
        credentialsExchanger,
        RemoteBindRepository(credentialsExchanger)
    )

    @Provides
    fun provideVkMiniappInteractor(): VkMiniappInteractor = VkMiniappInteractor()
}
