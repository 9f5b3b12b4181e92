/*
 * Records the navigation bar color the first time a new color is applied, and can later put that
 * first color back. Both calls read the window's current color and only write when the target
 * differs.
 */
package ru.pelraro.ui.bottomsheet

import android.app.Activity

import ru.pelraro.ui.utils.NavigationBarUtils

class NavigationBarColorManager {
    /**
     * Null until the first applyNavigationBarColor call. After that it is never overwritten, so
     * repeated applies still restore the earliest color.
     */
    private var originalColor: Int? = null

    private fun setNavigationBarColor(color: Int, activity: Activity) {
        NavigationBarUtils.setNavigationBarColor(activity, color)
    }

    private fun readCurrentNavigationBarColor(activity: Activity): Int = activity.window.navigationBarColor

    fun applyNavigationBarColor(color: Int, activity: Activity) {
        val currentColor = readCurrentNavigationBarColor(activity)

        if (originalColor == null) {
            originalColor = currentColor
        }

        if (color != currentColor) {
            setNavigationBarColor(color, activity)
        }
    }

    fun restoreNavigationBarColor(activity: Activity) {
        originalColor?.let {
            if (it != readCurrentNavigationBarColor(activity)) {
                setNavigationBarColor(it, activity)
            }
        }
    }
}
