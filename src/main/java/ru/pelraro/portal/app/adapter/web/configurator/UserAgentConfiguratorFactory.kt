/*
 * Creates a UserAgentConfigurator for a given, possibly null, WebView.
 */
package ru.pelraro.portal.app.adapter.web.configurator

import android.webkit.WebView
import ru.pelraro.web.configurator.UserAgentConfigurator

interface UserAgentConfiguratorFactory {
    fun createConfigurator(webView: WebView?): UserAgentConfigurator
}
