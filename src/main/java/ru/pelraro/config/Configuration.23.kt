package ru.pelraro.config

// Nested configuration types for the Huawei WebView error dialog, the image variant enum
// and the in-app review settings.
interface Configuration {
    data class InAppReviewConfig(
        val isEnabled: Boolean,
        val daysFlowSuccess: Long,
        val daysRequestFailed: Long,
        val daysRequestSuccessFlowFailed: Long,
        val appStartsBeforeShowRate: Int
    )
    /**
     * Ordinals follow declaration order (GREEN is 0) and valueOf matches the exact names, so
     * reordering or renaming changes what stored ordinals or names resolve to.
     */
    enum class ImageVariant {
        GREEN,
        ORANGE
    }
    /**
     * Equality compares every field, including availableInstallers element by element, so configs
     * differing only in installer order are unequal.
     */
    data class HuaweiWebViewErrorConfig(
        val isEnabled: Boolean,
        val dialogTitle: String,
        val dialogText: String,
        val timeout: Int,
        val webViewInitTimeout: Int,
        val webViewDoesntWorkTimeout: Int,
        val newDetectEnabled: Boolean,
        val instructionUrl: String,
        val instructionButtonText: String,
        val closeButtonText: String,
        val readInTabsButtonEnabled: Boolean,
        val readInTabsUrl: String,
        val readInTabsButtonText: String,
        val readInTabsErrorText: String,
        val isGeckoViewEnabled: Boolean,
        val downloadGeckoButtonEnabled: Boolean,
        val downloadGeckoButtonText: String,
        val geckoLoadingDelay: Long,
        val checkInstaller: Boolean,
        val availableInstallers: List<String>,
    )
}
