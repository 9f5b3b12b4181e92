/*
 * View callbacks the dev settings presenter uses to show each settings screen.
 */
package ru.pelraro.ui.portal.dev.settings

interface PortalAppDevSettingsPresenter {
    interface View {
        fun showOfflineBundleSettings()
        fun showNotesActions()
    }
}
