/*
 * Holds the web layer's settings in one immutable data class whose defaults apply when a caller
 * passes nothing. DOM storage and trusted URL loading start on, while third-party cookies, debug
 * mode, forced dark mode and service worker disabling start off.
 */
package ru.pelraro.portal.app.adapter.web.config

data class WebConfig(
    val label: String = "PortalWebApp",
    val uaSuffix: String = "",
    val prefixUrl: String = "",
    val withDebugMode: Boolean = false,
    val isWebDOMStorageEnabled: Boolean = true,
    val areThirdPartyCookiesEnabled: Boolean = false,
    val isTrustedUrlsLoadingEnabled: Boolean = true,
    val needDisableServiceWorker: Boolean = false,
    val isForceDarkModeEnabled: Boolean = false,
    val webEventsConfig: WebViewEventsConfig = DefaultWebViewEventsConfig(),
    val urlSchemesForWebview: List<String> = emptyList(),
    val innerDomains: Map<String, List<String>> = emptyMap(),
    val composeMailUrls: List<String> = emptyList(),
    val useLayerTypeRefresh: Boolean = false,
    val sendTrackOnNotAppLoadedTimeout: Long = 5000,
    val updateWebViewHelpLink: String = "https://help.webapp.example/app_android/form/aswv",
    val isCalendarOldUrlHandlerEnabled: Boolean = false
) {
    /**
     * This empty companion gives other code a place to attach extension members.
     */
    companion object
}
