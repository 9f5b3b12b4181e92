/*
 * Applies host theme events to an injected toolbar: a mode change updates the configuration and
 * re-initialises the manager, and a colour change recolours the title.
 */
package ru.pelraro.ui.addressbook

import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

class PortalDefaultToolbarThemeChangeProcessor(private val toolbar: CustomToolbar,
                                               private val config: ThemeToolbarConfiguration,
                                               private val toolbarManager: ToolbarManager) : ThemeChangeListener {

    override fun onThemeModeChanged(isThemeOn: Boolean) {
        // The configuration must be updated before initialize so that the manager reads the new
        // mode.
        config.setThemeEnabled(isThemeOn)
        toolbarManager.initialize()
    }

    /**
     * Only the accent colour is used; the secondary and tertiary colours are ignored.
     */
    override fun onColorsChanged(accent: Int, secondary: Int, tertiary: Int) {
        toolbar.titleView.setTextColor(accent)
    }
}
