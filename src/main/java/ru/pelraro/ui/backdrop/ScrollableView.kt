/*
 * A scrolling view as the back-drop code sees it. That code reads its position and offsets, moves
 * it by translation, and listens to it for scroll and layout changes.
 */
package ru.pelraro.ui.backdrop

import android.view.View
import android.view.ViewTreeObserver

interface ScrollableView {
    fun isAtTop(): Boolean
    fun isAtBottom(): Boolean
    /**
     * BackDropController passes a negative dy and uses one minus the result as the slide offset.
     */
    fun computeOffset(dy: Int): Float
    fun getTranslationY(): Float
    fun setTranslationY(translationY: Float)

    fun addGlobalLayoutListener(layoutListener: ViewTreeObserver.OnGlobalLayoutListener)
    fun removeGlobalLayoutListener(layoutListener: ViewTreeObserver.OnGlobalLayoutListener)

    fun addScrollListener(scrollListener: ScrollListener)
    /**
     * Called from detachScrollableView to drop the controller's listener.
     */
    fun clearScrollListener()

    fun getView():View

    fun computeVerticalScrollRange(): Int

    /**
     * Compared with abs(dy). A larger upward jump makes the controller set the slide offset to 0.
     */
    fun getMaxScrollOffset(): Int

    interface ScrollListener {
        fun onScrolled(dx: Int, dy: Int)
    }
}
