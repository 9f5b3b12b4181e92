package ru.pelraro.config

import java.util.regex.Pattern

interface Configuration {
    /**
     * Equality compares analyticsFilters by Pattern identity, since Pattern does not override
     * equals.
     */
    data class VkpnsHostSdk(
        val isEnabled: Boolean,
        val analyticsFilters: Collection<Pattern>,
        val dialogConfig: BackgroundPermissionDialog
    ) {
        data class BackgroundPermissionDialog(
            val isEnabled: Boolean,
            val helpUrl: String,
            val internalApiUrl: String,
            val maxShowCount: Int,
            val showIntervalInDays: Long
        )
    }

    /**
     * Pattern fields compare by identity, so two configs compiled separately from identical regex
     * strings are never equal.
     */
    data class WalletConfig(
        val appStrings: List<AppStrings>,
        val appUrl: String,
        val handlingUrls: List<String>,
        val criticalRegexps: List<Pattern>,
        val authFailedUrlsRegexps: List<Pattern>,
        val cookieSessionTimeout: Long?
    ) {

        /**
         * Maps string ids to values for the listed locales.
         */
        data class AppStrings(val locales: List<String>, val idsToStringValues: Map<String, String>)
    }

    data class WebAuthNConfig(
        val isWebAuthEnabled: Boolean,
        val isAddKeysEnableInSettings: Boolean,
        val isPromoSheetEnabled: Boolean,
        val isPromoInSettingsEnabled: Boolean,
        val periodForPromoSheet: Int
    )
}
