/*
 * Hilt module, installed in the activity component, that supplies analytics, the asserter config
 * factory, the network interceptor factory and a Locator. Each binding reads its value from the
 * Portal registry under the PortalApp id.
 */
package ru.pelraro.portal.app.adapter.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.network.tools.interceptors.NetworkInterceptorFactory

@Module
@InstallIn(ActivityComponent::class)
object AppsToolsModule {

    @Provides
    fun provideAnalytics(): Analytics = Portal.getAnalytics("PortalApp")

    @Provides
    fun provideAsserterConfigFactory(locator: Locator): AsserterConfigFactory {
        return locator.getService(AsserterConfigFactory::class.java) as AsserterConfigFactory
    }

    @Provides
    fun provideNetworkInterceptorFactory(): NetworkInterceptorFactory = Portal.getNetworkInterceptorFactory()

    /**
     * There is no scope, so each injection calls Portal again, but the repository returns the same
     * Locator for the same id.
     */
    @Provides
    fun provideLocator(): Locator = Portal.getLocator("PortalApp")

}
