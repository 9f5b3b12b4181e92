/*
 * All rows the personal data settings screen can show, each handled by the creator.
 */
package ru.pelraro.ui.fragments.settings.personaldata

enum class PersonalDataSettingsItems {
    NAME_AND_AVATAR,
    SIGNATURE,
    PHONE_SETTINGS,
    SECURITY,
    DELETE_ACCOUNT,
    DELETE_ACCOUNT_IN_BROWSER,
    VK_CONNECT,
    ADD_PHONE
}
