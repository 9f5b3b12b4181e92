package ru.pelraro.config

import java.util.regex.Pattern
import ru.pelraro.kit.routing.UniversalLinkRoutingConfig
import ru.pelraro.portal.app.adapter.offlinebundle.hashrout.RestoreUrlConfig
import ru.pelraro.webcomponent.utils.LogLevel

interface Configuration {
    /**
     * Pattern does not override equals, so two instances holding separately compiled but identical
     * keyboard patterns compare unequal.
     */
    data class NewMailClipboardConfig(
        val isEnabledForEmail: Boolean,
        val isEnabledForText: Boolean,
        val emailSuggestTTL: Int,
        val textSuggestTTL: Int,
        val expiryTimeInSeconds: Int,
        val supportedKeyboards: List<Pattern>,
    )

    /**
     * Equality and hashCode compare the Pattern list by reference and every nested config by its
     * own equals.
     */
    data class NotesConfig(
        val notesUrl: String,
        val newNoteUrl: String,
        val hosts: List<String>,
        val interceptAppHosts: List<String>,
        val newWindowUrlsRegexps: List<Pattern>,
        val bottomBarConfig: BottomBarConfig,
        val offlineBundleUpdateConfig: OfflineBundleUpdateConfig,
        val offlineModeConfig: OfflineModeConfig,
        val universalLinkRoutingConfig: UniversalLinkRoutingConfig,
        val restoreUrlConfig: RestoreUrlConfig,
        val consoleLogLevel: LogLevel,
        val apiConfig: APIConfig,
        val fullscreenWebViewConfig: NotesWebViewConfig,
    )
}
