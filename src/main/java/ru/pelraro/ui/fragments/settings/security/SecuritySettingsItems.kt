/*
 * Identifies every security settings row the interactor can post and the creator renders.
 */
package ru.pelraro.ui.fragments.settings.security

enum class SecuritySettingsItems {
    RECOVERY,
    GARAGE,
    ACTION_LOG,
    OAUTH,
    AUTH_TYPE,
    CHANGE_PASSWORD,
    ANTIVIRUS_KASPERSKY,
}
