package ru.pelraro.config

import ru.pelraro.clipboard.domain.config.ClipboardConfiguration

interface Configuration {

    /**
     * Настройка кликера
     */
    data class ClickerSettings(
        val isEnabled: Boolean,
        val isForHttpSchemeOnly: Boolean,
        val type: Type,
        val linksUrl: String,
        val apiUrl: String,
        val clickerApiUrl: String,
        val isExternalLinksWarningEnabled: Boolean,
        val isExternalLinksWarningDeeplinkSkippedEnabled: Boolean,
        val isWarningDialogEnabled: Boolean,
        val isWarningDialogTickEnabled: Boolean,
        val dontAskWarningKey: String,
        val safeSenders: List<String>,
        val isSafeSenderCheckEnabled: Boolean,
        val safeSiteDomains: List<String>,
        val isSafeSiteDomainCheckEnabled: Boolean,
        val excludeNewClickerAccountTypes: List<String>,
        val excludeWarningDialogAccountTypes: List<String>
    ) {
        enum class Type {
            DEFAULT,
            WITH_LOAD_SCREEN,
        }
    }

    /**
     * Настройки для функциональности плашек
     */
    data class ClipboardPlatesConfig(
        val containsContentAnalyticsEnabled: Boolean,
        val expirationSeconds: Int,
        val fromMenuPlusConfig: FromMenuPlusConfig,
        val plateOnEmailsConfig: PlateOnEmailsConfig,
        val actions: ClipboardActions
    ) {

        companion object {
            /**
             * Only the analytics flag and expirationSeconds reach ClipboardConfiguration;
             * fromMenuPlusConfig, plateOnEmailsConfig and actions are not passed on, so plate
             * settings added later need mapping here too.
             */
            fun toClipboardConfiguration(from: ClipboardPlatesConfig): ClipboardConfiguration {
                // Arguments are positional, so their order must follow the ClipboardConfiguration
                // constructor parameters.
                return ClipboardConfiguration(
                    from.containsContentAnalyticsEnabled,
                    from.expirationSeconds
                )
            }
        }
    }
}
