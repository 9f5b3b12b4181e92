/*
 * Tracks the status bar height for a SlideStackActivity. The value starts from the platform
 * status_bar_height dimension and, once installInsetsListener is called, is replaced by the top
 * system window inset each time the root container receives insets.
 */
package ru.pelraro.ui

import android.view.View
import android.view.WindowInsets

class SlideStackTabletLandscapeDelegate(
    private var activity: SlideStackActivity
) {

    var statusBarHeight: Int = run {
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        activity.getResources().getDimensionPixelSize(resourceId)
    }
        private set

    fun installInsetsListener() {
        activity.getRootContainer().setOnApplyWindowInsetsListener { view: View, windowInsets: WindowInsets ->
            onApplyWindowInsets(view, windowInsets)
        }
    }

    private fun onApplyWindowInsets(view: View, windowInsets: WindowInsets): WindowInsets {
        // The insets are returned unchanged, so they still reach the rest of the view hierarchy.
        statusBarHeight = windowInsets.systemWindowInsetTop
        return windowInsets
    }
}
