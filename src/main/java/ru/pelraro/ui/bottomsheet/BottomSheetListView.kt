/*
 * A ListView for use inside a bottom sheet. On each intercepted or handled touch, it asks its
 * parent to stop intercepting while the list is scrolled away from its top, so the list scrolls
 * instead of the sheet being dragged. At the top, the parent may take the gesture.
 */
package ru.pelraro.ui.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.AbsListView
import android.widget.ListView

class BottomSheetListView(context: Context, p_attrs: AttributeSet) : ListView(context, p_attrs) {
    // True while the list is scrolled away from its top, so it keeps the touch stream from its parent
    private fun isAtEdge(view: AbsListView?): Boolean {
        var isAtEdge = false
        if (view != null && view.childCount > 0) {
            val isScrolledFromTop = !(view.firstVisiblePosition == 0 && view.getChildAt(0).top == 0)
            val isAtBottom = isScrolledFromTop && view.lastVisiblePosition == view.childCount
            isAtEdge = isScrolledFromTop || isAtBottom
        }
        return isAtEdge
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isAtEdge(this)) {
            // An empty list counts as not at an edge, so the parent keeps the gesture; the request
            // is made before super, so it covers the current event.
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (isAtEdge(this)) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(ev)
    }
}
