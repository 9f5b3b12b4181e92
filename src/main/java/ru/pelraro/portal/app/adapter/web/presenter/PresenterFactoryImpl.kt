/*
 * Builds web view presenters from dependencies injected once into the factory, so each screen
 * supplies only its view, wrapper and start URL. Both methods pass the same auth manager, custom
 * tab delegate, package manager, config, logger, analytics and extra URL handler to
 * BaseAuthorizedWebViewPresenter. The plain path swaps in empty params, cookie and trusted URL
 * implementations. The night mode path passes the injected ones, plus a session cookie provider
 * and the night mode flag. The factory changes no state between calls, and every call constructs a
 * new presenter.
 */
package ru.pelraro.portal.app.adapter.web.presenter

import android.content.pm.PackageManager
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.auth.session.provider.web.WithoutWebSessionCookieProvider
import ru.pelraro.portal.app.adapter.web.EmptyTrustedUrlsResolver
import ru.pelraro.portal.app.adapter.web.TrustedUrlsResolver
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.portal.app.adapter.web.configurator.cookie.EmptyCookieKitFactory
import ru.pelraro.util.log.Logger
import ru.pelraro.web.wrapper.WebViewWrapper
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegate
import ru.pelraro.webcomponent.handler.UrlHandler
import ru.pelraro.webcomponent.params.EmptyPlatformParamsProvider
import ru.pelraro.webcomponent.params.PlatformParamsProvider
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

class PresenterFactoryImpl(
		private val authManager: AuthManager,
		private val customTabDelegate: CustomTabDelegate,
		private val packageManager: PackageManager,
		private val config: WebConfig,
		private val logger: Logger,
		private val analytics: Analytics,
		private val paramsProvider: PlatformParamsProvider,
		private val cookieKitFactory: CookieKitFactory,
		private val additionalUrlHandler: UrlHandler?,
		private val trustedUrlsResolver: TrustedUrlsResolver
) : PresenterFactory {

	/**
	 * Ignores the injected paramsProvider, cookieKitFactory and trustedUrlsResolver and creates
	 * fresh empty ones for each presenter. It does not pass sessionCookieProvider or
	 * isNightModeEnabled, so the presenter's own defaults for those apply.
	 */
	override fun createPresenter(view: AuthorizedWebViewPresenter.View,
	                             webViewWrapper: WebViewWrapper,
	                             url: String?): AuthorizedWebViewPresenter = BaseAuthorizedWebViewPresenter(
			view = view,
			webViewWrapper = webViewWrapper,
			authManager = authManager,
			customTabDelegate = customTabDelegate,
			packageManager = packageManager,
			webConfig = config,
			logger = logger,
			analytics = analytics,
			paramsProvider = EmptyPlatformParamsProvider(),
			url = url,
			cookieKitFactory = EmptyCookieKitFactory(),
			additionalUrlHandler = additionalUrlHandler,
			trustedUrlsResolver = EmptyTrustedUrlsResolver()
	)

	override fun createPresenterWithNightMode(view: AuthorizedWebViewPresenter.View,
	                                          webViewWrapper: WebViewWrapper,
	                                          url: String?,
	                                          isNightModeEnabled: Boolean):
			AuthorizedWebViewPresenter {
		// May be null when the auth provider offers no web session cookie provider; the null case
		// is replaced by WithoutWebSessionCookieProvider below, so the presenter always receives
		// one.
		val auth = authManager.authProvider.getWebSessionCookieProvider()

		return BaseAuthorizedWebViewPresenter(
				view = view,
				webViewWrapper = webViewWrapper,
				authManager = authManager,
				customTabDelegate = customTabDelegate,
				packageManager = packageManager,
				webConfig = config,
				logger = logger,
				analytics = analytics,
				paramsProvider = paramsProvider,
				url = url,
				cookieKitFactory = cookieKitFactory,
				additionalUrlHandler = additionalUrlHandler,
				sessionCookieProvider = auth ?: WithoutWebSessionCookieProvider(),
				trustedUrlsResolver = trustedUrlsResolver,
				isNightModeEnabled = isNightModeEnabled
		)
	}
}
