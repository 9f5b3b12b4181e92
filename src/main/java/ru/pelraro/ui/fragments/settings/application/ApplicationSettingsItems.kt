package ru.pelraro.ui.fragments.settings.application

/**
 * Each constant identifies one row of the application settings screen.
 */
enum class ApplicationSettingsItems {
    NOTIFICATIONS,
    PRECACHE,
    SHOW_IMAGES,
    OPEN_LINKS_IN_BROWSER,
    CREATE_EVENT_FROM_EMAIL,
    SCREEN_ROTATION,
    PIN,
    SOUND,
    CONTACT_BACKUP,
    CALLER_IDENTIFICATION,
    QUICK_ACTION,
    INSTALL_SSL_CERTIFICATE,
}
