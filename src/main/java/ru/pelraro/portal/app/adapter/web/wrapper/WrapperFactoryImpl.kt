/*
 * Assembles a WebViewWrapperImpl from four feature delegates, which all wrap one
 * WebWrapper.Delegate: back navigation, JS loading, event tracking and settings setup. Each call
 * builds a fresh set of delegates, and only the factory's config, logger and analytics are reused
 * across calls. With no arguments, the factory uses a default WebConfig, an empty logger and empty
 * analytics.
 */
package ru.pelraro.portal.app.adapter.web.wrapper

import android.webkit.WebView
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.analytics.EmptyAnalytics
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger
import ru.pelraro.web.configurator.UserAgentConfigurator
import ru.pelraro.web.wrapper.BackNavigationWrapper
import ru.pelraro.web.wrapper.SetUpWebSettingsWrapper
import ru.pelraro.web.wrapper.WebJsLoaderWrapper
import ru.pelraro.web.wrapper.WebViewWrapper
import ru.pelraro.web.wrapper.WebViewWrapperImpl
import ru.pelraro.web.wrapper.WebWrapper

class WrapperFactoryImpl(
    private val webConfig: WebConfig = WebConfig(),
    private val logger: Logger = EmptyLogger(),
    private val analytics: Analytics = EmptyAnalytics(),
) : WrapperFactory {

    override fun createWebViewWrapper(
        webView: WebView?,
        userConfigurator: UserAgentConfigurator
    ): WebViewWrapper {
        // One instance is passed to all four delegates, so they share what it holds instead of
        // each keeping their own.
        val webWrapperDelegate = WebWrapper.Delegate()
        val goBackDelegate = BackNavigationWrapper.Delegate(
            webWrapper = webWrapperDelegate
        )
        val jsLoaderDelegate = WebJsLoaderWrapper.Delegate(
            userAgentConfigurator = userConfigurator,
            webWrapper = webWrapperDelegate,
        )
        // Only the events section of the web config is used here.
        val eventsTrackerDelegate = WebEventsTrackerDelegate(
            logger = logger,
            wrapper = webWrapperDelegate,
            analytics = analytics,
            config = webConfig.webEventsConfig
        )
        val setUpWebSettingsDelegate = SetUpWebSettingsWrapper.Delegate(
            userAgentConfigurator = userConfigurator,
            webWrapper = webWrapperDelegate
        )
        // The same userConfigurator also goes to the JS loader and the settings delegate.
        return WebViewWrapperImpl(
            webView = webView,
            webJsLoaderDelegate = jsLoaderDelegate,
            setUpWebSettingsDelegate = setUpWebSettingsDelegate,
            webJsEventsAnalyticDelegate = eventsTrackerDelegate,
            backNavigationDelegate = goBackDelegate,
            userAgentConfigurator = userConfigurator,
        )
    }
}
