/*
 * Nav host over tab app adapters whose controller is narrowed to PortalNavController.
 */
package ru.pelraro.portal.kit.navigation.portal

import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.navigation.core.NavHost

interface PortalNavHost : NavHost<TabAppAdapter> {
    override val navController: PortalNavController
}
