/*
 * Declares how the portal host places an app's views. Every call names the app by its id, for
 * content views, toolbars, showing, removing and releasing, edit mode, and attaching a
 * ScrollableView with an optional Rule.
 */
package ru.pelraro.portal.app.adapter

import android.view.View

import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.ui.backdrop.ScrollableView

interface AppHost {

    fun injectContentView(appId: String, view: View)

    fun removeApp(appId: String)

    fun showApp(appId: String)

    fun releaseApp(appId: String)

    /**
     * themeListener defaults to null, so a toolbar may be injected without theme callbacks.
     */
    fun injectToolbarView(appId: String, toolbar: View, themeListener: ThemeChangeListener? = null)

    fun removeToolbarView(appId: String)

    fun setEditMode(appId: String, enableEditMode: Boolean)

    fun getScrollableView(appId: String): ScrollableView?

    fun attachScrollableView(appId: String, view: ScrollableView, rule: Rule?)

}
