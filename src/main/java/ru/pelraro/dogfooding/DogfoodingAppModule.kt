/*
 * Binds DogfoodingAnalyticsImpl as DogfoodingAnalytics and exposes the dogfooding section of the
 * configuration as an injectable DogfoodingConfig.
 */
package ru.pelraro.dogfooding

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.config.ConfigurationRepository

@Module
@InstallIn(SingletonComponent::class)
internal abstract class DogfoodingAppModule {

    @Binds
    abstract fun bindDogfoodingAnalytics(impl: DogfoodingAnalyticsImpl): DogfoodingAnalytics

    internal companion object {
        @Provides
        fun provideDogfoodingConfig(configRepo: ConfigurationRepository): DogfoodingConfig {
            return configRepo.configuration.dogfoodingConfig
        }
    }
}
