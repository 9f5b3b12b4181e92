/*
 * Supplies the view, range, color and progress for a fade. FrontLayout forwards status bar height
 * changes from insets to it.
 */
package ru.pelraro.ui.backdrop

import android.view.View

interface FadeBackDropDelegate {
    fun getFadeView(): View
    fun getFadeStart(): Int
    fun getFadeEnd(): Int
    fun getFadeColor(): Int
    fun getFadeProgress(): Float
    fun clear()
    fun onStatusBarHeightChanged(statusBarHeight: Float)
}
