/*
 * Installs the Mediascope bindings in the Hilt singleton component. A plain MediascopeApi
 * injection receives the VPN proxy, and the proxy in turn asks for the @RealMediascopeApi binding,
 * which is the OkHttp implementation. Without the qualifier, the proxy would depend on itself.
 */
package ru.pelraro.mediascope

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.kit.PortalAppLifecycleCallback

@Module
@InstallIn(SingletonComponent::class)
abstract class MediascopeModule {

    /** Requests go through the VPN proxy, which hands them on to the real api. */
    @Binds
    abstract fun bindMediascopeApi(proxy: MediascopeApiVpnProxy): MediascopeApi

    @Binds
    @RealMediascopeApi
    abstract fun bindRealMediascopeApi(api: MediascopeApiImpl): MediascopeApi

    @Binds
    abstract fun bindMediascopeAnalytics(analytics: MediascopeAnalyticsImpl): MediascopeAnalytics

    @Binds
    abstract fun bindMediascopeAppHandler(handler: MediascopeAppHandler): PortalAppLifecycleCallback

    companion object {
        /**
         * Unscoped, so the configuration is read from the repository again on every injection.
         */
        @Provides
        fun provideMediascopeConfiguration(configRepo: ConfigurationRepository): MediascopeConfiguration =
            configRepo.configuration.mediascope

        /**
         * Singleton, so every consumer shares one filter, and its first app id is read only once,
         * when the filter is created.
         */
        @Provides
        @Singleton
        fun createFilteredAppLifecycleCallback(configRepo: ConfigurationRepository): FilteredAppLifecycleCallback =
            FilteredAppLifecycleCallback(configRepo.configuration.portal.homeAppId)
    }
}
