package ru.pelraro.config

import ru.pelraro.ui.auth.welcome.IconType

interface Configuration {

    data class WebViewConfig(
        val mailWebViewEventsConfig: MailWebViewEventsConfig,
        val isTrustedUrlsLoadingViewEnabled: Boolean,
        val isThirdPartyCookiesEnabled: Boolean,
        val isWebviewDomStorageEnabled: Boolean,
        val isDisableServiceWorker: Boolean,
        val isForceDarkModeEnabled: Boolean,
        val sendTrackOnNotAppLoadedTimeout: Long,
        val urlSchemesForWebview: List<String>,
        val innerDomains: Map<String, List<String>>,
        val composeMailUrls: List<String>,
        val darkoshaConfig: DarkoshaConfig
    )

    data class WelcomeLoginScreen(
        val isEnabled: Boolean,
        val isEnabledWithCheckWasLogin: Boolean,
        val iconType: IconType
    )

    enum class XmailMigrationEntryPointExp(private val expName: String) {
        /**
         * Both the name "none" and any unrecognised name resolve here through from(), so callers
         * cannot tell them apart.
         */
        DEFAULT("none"),

        EXP1V1("exp1v1"),
        EXP1V2("exp1v2"),
        EXP1V3("exp1v3"),

        EXP2V1("exp2v1"),
        EXP2V2("exp2v2"),
        EXP2V3("exp2v3"),

        EXP3("exp3"),
        EXP4("exp4");

        companion object {

            // Case-insensitive lookup by experiment name; unknown names fall back to DEFAULT
            fun from(value: String): XmailMigrationEntryPointExp {
                return values().find { it.expName.equals(value, true) } ?: DEFAULT
            }
        }

        /**
         * Passing this value back to from() yields the same constant, because no two names match
         * each other ignoring case.
         */
        fun getExpName() = expName
    }
}
