/*
 * Holds the views each app supplies for the BottomBar's left and middle slots and puts them on the
 * bar when that app is PortalKit's current one. Views are cached per app id so updateViewsForApp
 * can reapply them after a switch, and an app without a background view gets the default view in
 * the middle slot. currentAppId tracks which app owns the middle slot, with null meaning the
 * default view. While no bar is set, views are only stored.
 */
package ru.pelraro.portal.kit.bottombar

import android.view.View
import ru.pelraro.portal.app.adapter.HiddenAppLifecycleState
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.ui.bottombar.BottomBar

internal class BottomBarInjectorImpl : InternalBottomBarInjector {

    private val appViews: MutableMap<String, View> = HashMap()
    private val backgroundViews: MutableMap<String, View> = HashMap()

    private var bottomBar: BottomBar? = null

    private var defaultView: View? = null
    private var currentView: View? = null
    private var currentAppId: String? = null

    override fun setDefaultView(view: View) {
        defaultView = view
        bottomBar?.setMiddleView(view)
        currentView = view
        currentAppId = null
    }

    fun setBottomBar(bar: BottomBar) {
        this.bottomBar = bar
    }

    fun clearViews() {
        appViews.clear()
        backgroundViews.clear()
    }

    fun releaseBottomBar() {
        bottomBar = null
    }

    override fun registerAppView(appId: String, view: View) {
        appViews[appId] = view
        if (PortalKit.currentAppId == appId) {
            bottomBar?.setLeftView(view)
        }
    }

    override fun registerBackgroundView(appId: String, view: View) {
        val adapter = PortalKit.appsRepository.getAllApps()[appId] as TabAppAdapter?
        if (adapter?.getHiddenLifecycleState() != HiddenAppLifecycleState.CREATED) {
            backgroundViews[appId] = view
        }
        if (PortalKit.currentAppId == appId) {
            bottomBar?.setMiddleView(view)
            currentView = view
            currentAppId = appId
        }
    }

    fun removeAppView(appId: String) {
        appViews.remove(appId)
    }

    fun onActiveAppChanged(appUniqueId: String) {
        if (PortalKit.currentAppId == appUniqueId) {
            bottomBar?.clearLeftContainer()
        }
    }

    fun updateViewsForApp(appId: String) {
        val appView = appViews[appId]
        val backgroundView = backgroundViews[appId]

        if (appView != null) {
            registerAppView(appId, appView)
        }

        if (backgroundView != null) {
            registerBackgroundView(appId, backgroundView)
        } else if (currentAppId != appId) {
            defaultView?.let {
                bottomBar?.setMiddleView(it)
                currentView = it
                currentAppId = null
            }
        }
    }

    fun removeBackgroundView(appId: String) {
        backgroundViews.remove(appId)
    }
}
