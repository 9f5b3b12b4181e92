/*
 * Relays show, hide and animation events from an attached BottomBar to the listeners stored under
 * PortalKit.currentAppId, which is read afresh on each event, so switching apps redirects later
 * events without re-subscribing. attach stores the bar and subscribes this object, and detach
 * unsubscribes it and clears the reference.
 */
package ru.pelraro.portal.kit.bottombar

import ru.pelraro.portal.app.adapter.bottombar.BottomBarController
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.ui.bottombar.AnimationType
import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.bottombar.BottomBar.CollapsingListener

internal class BottomBarControllerImpl : BottomBarController, CollapsingListener {

    // Listeners per app id; only the listeners of the current app are notified.
    private val listeners: MutableMap<String, MutableList<CollapsingListener>> = HashMap()

    private var bottomBar: BottomBar? = null

    override fun onShown() {
        // An app id with no listener list yields null, and the loop is skipped.
        listeners[PortalKit.currentAppId]?.forEach { it.onShown() }
    }

    override fun onHidden() {
        listeners[PortalKit.currentAppId]?.forEach { it.onHidden() }
    }

    override fun onAnimationUpdate(animatedFrame: Float, animationType: AnimationType) {
        listeners[PortalKit.currentAppId]?.forEach { it.onAnimationUpdate(animatedFrame, animationType) }
    }

    fun attach(bar: BottomBar) {
        this.bottomBar = bar
        this.bottomBar?.addCollapsingListener(this)
    }

    fun detach() {
        bottomBar?.removeCollapsingListener(this)
        bottomBar = null
    }
}
