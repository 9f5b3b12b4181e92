/*
 * Supplies Hilt with the app-wide single ForceCollectorCreateInteractor. It is built from
 * DataManager and AccountManagerWrapper, plus one flag taken from the configuration.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.mailbox.forcecollector.ForceCollectorCreateInteractor
import ru.pelraro.ui.fragments.mailbox.forcecollector.ForceCollectorCreateInteractorImpl

@Module
@InstallIn(SingletonComponent::class)
internal class MailsModule {

    /**
     * The flag is read from ConfigurationRepository only once, when the singleton is first built,
     * and handed to the interactor as a plain argument.
     */
    @Provides
    @Singleton
    fun provideForceCollectorCreateInteractor(
        dataManager: DataManager,
        accountManagerWrapper: AccountManagerWrapper,
        configRepo: ConfigurationRepository
    ): ForceCollectorCreateInteractor =
        ForceCollectorCreateInteractorImpl(
            dataManager = dataManager,
            accountManager = accountManagerWrapper,
            newExternalAuthForceCollectorsEnabled = configRepo.configuration.isNewExternalAuthForceCollectorsEnabled
        )

}
