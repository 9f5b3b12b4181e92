package ru.pelraro.portal.app.adapter.navigation

import ru.pelraro.portal.app.adapter.TabAppAdapter

/**
 * May take over the selection of a tab app; returns true when it did, and the portal then does
 * not open the tab itself.
 */
interface PortalTabSelectionHandler {
    fun select(app: TabAppAdapter): Boolean
}

/**
 * The mail app's handler: every tab app opens as a tab, so no selection is taken over.
 */
class PortalTabSelectionHandlerIml : PortalTabSelectionHandler {
    override fun select(app: TabAppAdapter): Boolean = false
}
