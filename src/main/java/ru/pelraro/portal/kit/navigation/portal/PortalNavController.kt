package ru.pelraro.portal.kit.navigation.portal

import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.navigation.core.NavController

/**
 * Navigation between the tab apps of the portal.
 */
interface PortalNavController : NavController<TabAppAdapter> {
    fun handleOnBackPressed()
    fun openAppsChooser()
}
