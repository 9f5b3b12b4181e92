package ru.pelraro.portal.app.adapter.bottombar

import android.view.View

/**
 * Lets an app put its own views into the portal bottom bar.
 */
interface BottomBarInjector {
    /** The view shown in the bar while app appId is current. */
    fun registerAppView(appId: String, view: View)

    /** The background view of app appId. */
    fun registerBackgroundView(appId: String, view: View)
}
