/*
 * Hilt module, installed in both the activity and view model components, that supplies web-related
 * objects. It builds a new MessageContainerImpl per injection and fetches the other three from
 * service locators: ProviderSearcher and SSLCertificatesManager through Locator with the
 * application context, CookieKitFactory through the portal locator named "PortalApp".
 */
package ru.pelraro.dependencies

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ViewModelComponent

import ru.pelraro.data.cmd.imap.ProviderSearcher
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.ui.webview.MessageContainer
import ru.pelraro.ui.webview.MessageContainerImpl
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

@Module
@InstallIn(ActivityComponent::class, ViewModelComponent::class)
object WebModule {

    @Provides
    fun messageContainer(): MessageContainer = MessageContainerImpl()

    @Provides
    fun providerSearcher(@ApplicationContext context: Context): ProviderSearcher =
        Locator.locate(context, ProviderSearcher::class.java)

    /**
     * The cast has no null check, so injection throws if the locator returns null or an object of
     * another type.
     */
    @Provides
    fun cookieKitFactory(): CookieKitFactory =
        Portal.getLocator("PortalApp")
            .locate(CookieKitFactory::class.java) as CookieKitFactory

    @Provides
    fun sslCertificatesManager(@ApplicationContext context: Context): SSLCertificatesManager =
        Locator.locate(context, SSLCertificatesManager::class.java)
}
