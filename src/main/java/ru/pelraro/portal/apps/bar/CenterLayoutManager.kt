/*
 * Makes smooth scrolling stop with the target item centered, using a scroller that aligns centers
 * and moves at a fixed time per inch.
 */
package ru.pelraro.portal.apps.bar

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager whose smooth scroll brings the target item to the middle of the list.
 */
class CenterLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = CenterSmoothScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // The distance is the box center minus the view center, and snapPreference is ignored:
            // for a box of 0..1000 and a view of 100..300 it gives 500 - 200 = 300.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
        }

        /**
         * At 100 ms per inch, a 320 dpi screen scrolls at 100/320 = 0.3125 ms per pixel.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float = MILLIS_PER_INCH / displayMetrics.densityDpi

        private companion object {
            const val MILLIS_PER_INCH = 100f
        }
    }
}
