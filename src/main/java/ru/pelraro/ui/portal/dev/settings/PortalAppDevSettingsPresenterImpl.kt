/*
 * Picks the dev settings screen at construction, from the requested window. The offline bundle
 * screen appears only when appUniqueId is exactly "Calendar" or "Notes"; otherwise nothing is
 * shown.
 */
package ru.pelraro.ui.portal.dev.settings

class PortalAppDevSettingsPresenterImpl(
    private val view: PortalAppDevSettingsPresenter.View,
    private val appUniqueId: String,
    window: WindowSettings
) : PortalAppDevSettingsPresenter {

    /**
     * The match is exact and case-sensitive, via List.contains.
     */
    private val allowedApps = listOf("Calendar", "Notes")
    init {
        when (window) {
            WindowSettings.BUNDLE_SETTINGS_WINDOW -> {
                showOfflineBundle()
            }
            WindowSettings.NOTES_ACTIONS_SETTINGS_WINDOW -> {
                showNotesActions()
            }
        }
    }

    fun showOfflineBundle() {
        if (allowedApps.contains(appUniqueId)) {
            view.showOfflineBundleSettings()
        }
    }

    fun showNotesActions() {
        view.showNotesActions()
    }
}
