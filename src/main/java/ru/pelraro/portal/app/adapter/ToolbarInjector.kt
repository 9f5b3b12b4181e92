/*
 * Contract for showing a toolbar view for an app id, with an optional theme listener, and for
 * hiding it again. The nested listener's method takes the same three arguments as injectToolbar.
 */
package ru.pelraro.portal.app.adapter

import android.view.View

import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener

interface ToolbarInjector {
    fun injectToolbar(appId: String, toolbar: View, themeListener: ThemeChangeListener?)

    fun hideToolbar(appId: String)

    interface ToolbarInjectingListener {
        fun onToolbarInjected(appId: String, toolbar: View, themeListener: ThemeChangeListener?)
    }
}
