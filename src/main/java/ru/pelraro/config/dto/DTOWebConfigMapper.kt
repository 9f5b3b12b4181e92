/*
 * Builds the domain WebView config. It copies the DTO's flags, URL schemes, inner domains and
 * compose-mail URLs, and delegates the webview event and darkosha sections to their own mappers.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOWebConfigMapper :
    DTOMapper<DTOConfiguration.Config.WebviewConfig, Configuration.WebViewConfig> {
    /**
     * Both nested mappers are newly constructed on every call rather than held as fields.
     */
    override fun mapEntity(from: DTOConfiguration.Config.WebviewConfig): Configuration.WebViewConfig =
        Configuration.WebViewConfig(
            DTOWebViewEventsConfigMapper().mapEntity(from.webviewEvent),
            from.isTrustedUrlsLoadingViewEnabled,
            from.isThirdPartyCookiesEnabled,
            from.isWebviewDomStorageEnabled,
            from.isDisableServiceWorker,
            from.isDarkThemeEnabled,
            from.sendTrackOnNotAppLoadedTimeout.toLong(),
            from.urlSchemesForWebview,
            from.innerDomains as Map<String, List<String>>,
            from.composeMailUrls,
            DTODarkoshaConfigMapper().mapEntity(from.darkosha)
        )
}
