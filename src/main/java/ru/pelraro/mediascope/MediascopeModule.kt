package ru.pelraro.mediascope

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.config.ConfigurationRepository

@Module
@InstallIn(SingletonComponent::class)
abstract class MediascopeModule {

    companion object {
        /**
         * Not scoped, so the configuration is read from the repository again on each injection.
         */
        @Provides
        fun provideMediascopeConfiguration(configRepo: ConfigurationRepository): MediascopeConfiguration =
            configRepo.configuration.mediascope

        /**
         * Singleton so every subscriber shares one gate. The home app id is read only once, at
         * creation.
         */
        @Provides
        @Singleton
        fun createFilteredAppLifecycleCallback(configRepo: ConfigurationRepository): FilteredAppLifecycleCallback =
            FilteredAppLifecycleCallback(configRepo.configuration.portal.homeAppId)
    }
}
