/*
 * Implements AppHost for a screen that shows exactly one app. Only toolbar injection has an
 * effect, forwarding the toolbar view to the ToolbarInjector. The other host calls return without
 * effect, and getScrollableView returns null.
 */
package ru.pelraro.portal.kit.single

import android.view.View
import ru.pelraro.portal.app.adapter.AppHost
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.ui.backdrop.ScrollableView

class SingleAppHost(
    private val toolbarInjector: ToolbarInjector
) : AppHost {

    interface ToolbarInjector {
        fun injectToolbar(toolbar: View)
    }

    override fun showApp(appId: String) = Unit

    /**
     * Every app id is routed to the same injector, since this host serves one app.
     */
    override fun injectToolbarView(appId: String, toolbar: View, themeListener: ThemeChangeListener?) {
        toolbarInjector.injectToolbar(toolbar)
    }

    override fun removeToolbarView(appId: String) = Unit

    override fun releaseApp(appId: String) = Unit

    override fun injectContentView(appId: String, view: View) {

    }

    override fun attachScrollableView(appId: String, view: ScrollableView, rule: Rule?) {

    }

    override fun getScrollableView(appId: String): ScrollableView? {
        return null
    }

    override fun setEditMode(appId: String, enableEditMode: Boolean) = Unit

    override fun removeApp(appId: String) = Unit
}
