/*
 * Opens apps by id, with a kit view that can be attached and detached.
 */
package ru.pelraro.portal.kit.routing

import ru.pelraro.portal.kit.view.PortalKitView

interface Navigator {
    fun openApp(appId: String)
    fun attachKitView(kitView: PortalKitView)
    fun detachKitView()
}
