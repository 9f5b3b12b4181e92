/*
 * Declares fourteen constants that identify the appearance settings items; the enum has no fields
 * or behavior of its own.
 */
package ru.pelraro.ui.fragments.settings.appearance

enum class AppearanceSettingsItems {
    DARK_THEME,
    THEME_PICKER,
    AVATAR_IN_MESSAGE_LIST,
    MESSAGE_SNIPPETS,
    ADS_SUBSCRIPTIONS,
    ADS_ENABLED,
    THREADS_SCREEN,
    THREADS_CHECKBOX,
    SMART_SORT,
    PRIVACY,
    PORTAL_MODE_TOGGLE,
    PORTAL_APPS_CHOOSER,
    MESSAGE_LIST_GROUPING,
    REMOVE_EMOJI,
}
