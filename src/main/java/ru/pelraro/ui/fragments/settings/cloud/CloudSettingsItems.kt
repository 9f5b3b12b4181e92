package ru.pelraro.ui.fragments.settings.cloud

/**
 * Each constant identifies one row of the cloud settings screen.
 */
enum class CloudSettingsItems {
    ACCOUNT,
    AUTO_UPLOAD_ENABLED,
    WIFI_ONLY_TOGGLE,
}
