/*
 * Holds two auto-upload flags; in positional order, the Wi-Fi-only flag comes before the enabled
 * flag.
 */
package ru.pelraro.cloud.upload

data class SettingsStub(
    val autoUploadWifiOnly: Boolean,
    val autoUploadEnabled: Boolean
)
