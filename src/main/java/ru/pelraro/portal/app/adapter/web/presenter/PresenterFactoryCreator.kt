/*
 * Builds a PresenterFactory from the Portal service registry. WebConfig, the logger and analytics
 * are looked up for the given appUniqueId. The cookie kit factory, additional URL handler and
 * trusted URL resolver come from the "PortalApp" locator whatever the id. The context supplies the
 * custom tab delegate and the package manager. Every dependency is resolved once per create call
 * and passed to PresenterFactoryImpl.
 */
package ru.pelraro.portal.app.adapter.web.presenter

import android.content.Context
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.TrustedUrlsResolver
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegateImpl
import ru.pelraro.webcomponent.handler.UrlHandler

object PresenterFactoryCreator {
  @JvmStatic
  fun create(appUniqueId: String, context: Context): PresenterFactory {
    val authManager = Portal.getAuthManager()
    val webConfig = Portal.getLocator(appUniqueId).locate(WebConfig::class.java)
    val logger = Portal.getLogger(appUniqueId)
    val analytics = Portal.getAnalytics(appUniqueId)
    val platformParamsProvider = Portal.getPlatformParamsProvider()
    val customTabDelegate = CustomTabDelegateImpl(context)
    val packageManager = context.packageManager
    // These three lookups use the fixed "PortalApp" key, so every appUniqueId gets the same
    // cookie, handler and trust objects.
    val cookieKitFactory = Portal.getLocator("PortalApp").locate(CookieKitFactory::class.java)
    val additionalUrlHandler = Portal.getLocator("PortalApp").locate(UrlHandler::class.java)
    val trustedUrlsResolver = Portal.getLocator("PortalApp").locate(TrustedUrlsResolver::class.java)
    return PresenterFactoryImpl(
        authManager,
        customTabDelegate,
        packageManager,
        webConfig,
        logger,
        analytics,
        platformParamsProvider,
        cookieKitFactory,
        additionalUrlHandler,
        trustedUrlsResolver
    )
  }
}
