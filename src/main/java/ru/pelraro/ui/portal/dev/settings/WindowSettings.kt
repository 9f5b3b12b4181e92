/*
 * The dev settings screens; intent window names must match these constant names.
 */
package ru.pelraro.ui.portal.dev.settings

enum class WindowSettings {
    BUNDLE_SETTINGS_WINDOW,
    NOTES_ACTIONS_SETTINGS_WINDOW
}
