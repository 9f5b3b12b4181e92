/*
 * Routes the bottom bar's center action to the handler stored for PortalKit's current app id. With
 * no handler for that id, canHandleCenterAction returns false and performCenterAction does
 * nothing.
 */
package ru.pelraro.portal.kit.bottombar

import ru.pelraro.portal.app.adapter.bottombar.BottomBarCenterActionHandler
import ru.pelraro.portal.kit.PortalKit

class BottomBarManager {

    private val handlers: MutableMap<String, BottomBarCenterActionHandler> = mutableMapOf()

    fun canHandleCenterAction(): Boolean {
        val appId = PortalKit.currentAppId
        return handlers[appId]?.canHandleClick() == true
    }

    fun performCenterAction() {
        val appId = PortalKit.currentAppId
        handlers[appId]?.onCenterClick()
    }
}
