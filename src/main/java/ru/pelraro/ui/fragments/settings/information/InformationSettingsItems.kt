package ru.pelraro.ui.fragments.settings.information

/**
 * Each constant identifies one row of the information settings screen.
 */
enum class InformationSettingsItems {
    HELP,
    FAQ,
    RATE_APP,
    ABOUT,
    CONSENT_MANAGER,
    USER_AGREEMENT,
    SHARE_TO_FRIENDS,
}
