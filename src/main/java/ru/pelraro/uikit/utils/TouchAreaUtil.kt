/*
 * Puts a TouchDelegate on the view's direct parent, routing touches inside an enlarged rectangle
 * to the view; a view without a View parent is left alone.
 */
package ru.pelraro.uikit.utils

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/**
 * Widens the area in which a small view takes touches, through its parent's touch delegate.
 */
object TouchAreaUtil {

    @JvmStatic
    fun expandTouchArea(view: View, size: Int) = expandTouchArea(view, size, size, size, size)

    @JvmStatic
    fun expandTouchArea(view: View, top: Int, left: Int, bottom: Int, right: Int) {
        val parent = view.parent as? View ?: return
        // Posted, so the hit rect is read when the parent's queue runs it rather than at call
        // time.
        parent.post {
            val area = Rect()
            view.getHitRect(area)
            // A hit rect of (100, 100, 124, 124) grown by 10 on every side becomes (90, 90, 134,
            // 134).
            area.top -= top
            area.left -= left
            area.bottom += bottom
            area.right += right
            // A parent holds one delegate, so this replaces any earlier one.
            parent.touchDelegate = TouchDelegate(area, view)
        }
    }

    @JvmStatic
    fun resetTouchArea(view: View) {
        val parent = view.parent as? View ?: return
        // Clears the parent's delegate, whichever child it was set for.
        parent.touchDelegate = null
    }
}
