/*
 * Hilt module in the singleton component that binds AppUpdateAnalyticsImpl as AppUpdateAnalytics
 * and supplies AppUpdateConfig from ConfigurationRepository.
 */
package ru.pelraro.appupdate

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.config.ConfigurationRepository

@Module
@InstallIn(SingletonComponent::class)
interface AppUpdateAppModule {

    @Binds
    fun bindAppUpdateAnalytics(impl: AppUpdateAnalyticsImpl): AppUpdateAnalytics

    companion object {
        /**
         * Has no scope annotation, so getConfiguration is called again for each injection.
         */
        @Provides
        fun provideAppUpdateConfig(configRepo: ConfigurationRepository): AppUpdateConfig {
            return configRepo.getConfiguration().appUpdateInfo
        }
    }
}
