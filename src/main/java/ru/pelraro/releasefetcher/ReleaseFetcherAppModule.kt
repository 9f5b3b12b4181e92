/*
 * Hilt module that takes the release fetcher settings from the app configuration and binds them
 * under the ReleaseFetcher qualifier.
 */
package ru.pelraro.releasefetcher

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.config.ConfigurationRepository

@Module
@InstallIn(SingletonComponent::class)
abstract class ReleaseFetcherAppModule {

    companion object {

        @Provides
        @ReleaseFetcher
        fun provideReleaseFetcherConfig(
            configRepo: ConfigurationRepository
        ): ReleaseFetcherConfig {
            // The provider is unscoped, so each injection reads the configuration again.
            return configRepo.configuration.releaseFetcherConfig
        }
    }
}
