/*
 * Keeps the shared preferences, web config and logger, and wraps each given WebView in a new
 * BaseUserAgentConfigurator that shares them. Because every call returns a fresh instance, each
 * one reads the pending-reload flag from preferences anew.
 */
package ru.pelraro.portal.app.adapter.web.configurator

import android.content.SharedPreferences
import android.webkit.WebView
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.util.log.Logger
import ru.pelraro.web.configurator.UserAgentConfigurator

class UserAgentConfiguratorFactoryImpl(
    private val sharedPreferences: SharedPreferences,
    private val config: WebConfig,
    private val logger: Logger
) : UserAgentConfiguratorFactory {
    override fun createConfigurator(webView: WebView?): UserAgentConfigurator {
        return BaseUserAgentConfigurator(
            webView,
            sharedPreferences,
            config,
            logger
        )
    }
}
