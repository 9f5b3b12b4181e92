/*
 * Gives ViewPager2 a layout manager and a re-scroll helper that reach into the pager's
 * package-visible internals. The layout manager sizes prefetch space from the pager's offscreen
 * limit and page size, refuses child-rectangle scrolls, routes accessibility through the
 * page-aware provider and scales smooth-scroll speed; scrollToCurrentItem realigns the inner
 * RecyclerView with currentItem.
 */
package androidx.viewpager2.widget

import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.annotation.UiThread
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmStatic

@UiThread
object ViewPager2Support {
    private class LinearLayoutManagerWithSpeedConfiguration protected constructor() :
        LinearLayoutManager(null) {
        private lateinit var pager: ViewPager2
        private var speedMultiplier = 0f
        private lateinit var accessibilityProvider: ViewPager2.PageAwareAccessibilityProvider

        // Never scroll to bring a child rectangle into view
        override fun requestChildRectangleOnScreen(
            parent: RecyclerView, child: View,
            rect: Rect, immediate: Boolean, focusedChildVisible: Boolean
        ): Boolean {
            // Returning false reports that no scroll happened, so a focused child never shifts the
            // pager off its page.
            return false
        }

        override fun calculateExtraLayoutSpace(
            state: RecyclerView.State,
            extraLayoutSpace: IntArray
        ) {
            val offscreenPageLimit: Int = pager.getOffscreenPageLimit()
            if (offscreenPageLimit == ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT) {
                // Only do custom prefetching of offscreen pages if requested
                super.calculateExtraLayoutSpace(state, extraLayoutSpace)
                return
            }
            val pageSize: Int = pager.getPageSize()
            // Index 0 is the start side and 1 the end side; a page size of 1080 with a limit of 2
            // gives 2160 pixels per side, room for two extra pages each way.
            extraLayoutSpace[0] = pageSize * offscreenPageLimit
            extraLayoutSpace[1] = pageSize * offscreenPageLimit
        }

        override fun onInitializeAccessibilityNodeInfo(
            recycler: RecyclerView.Recycler, state: RecyclerView.State,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(recycler, state, info)
            // Runs after super so the provider adjusts the node info the base class has already
            // filled in.
            accessibilityProvider.onLmInitializeAccessibilityNodeInfo(info)
        }

        override fun performAccessibilityAction(
            recycler: RecyclerView.Recycler, state: RecyclerView.State,
            action: Int, args: Bundle?
        ): Boolean {
            // Actions the provider claims go only to it; any other action falls back to the base
            // class.
            return if (accessibilityProvider.handlesLmPerformAccessibilityAction(action)
            ) {
                accessibilityProvider.onLmPerformAccessibilityAction(action)
            } else super.performAccessibilityAction(recycler, state, action, args)
        }

        override fun smoothScrollToPosition(
            recyclerView: RecyclerView?,
            state: RecyclerView.State?,
            position: Int
        ) {
            val linearSmoothScroller: LinearSmoothScroller =
                object : LinearSmoothScroller(recyclerView?.context) {
                    // Return a value < 1 to scroll faster
                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                        val originalSpeed = super.calculateSpeedPerPixel(displayMetrics)
                        // A base of 0.06 ms per pixel with a multiplier of 0.5 gives 0.03, halving
                        // the time for the same distance.
                        return originalSpeed * speedMultiplier
                    }
                }
            linearSmoothScroller.setTargetPosition(position)
            startSmoothScroll(linearSmoothScroller)
        }
    }

    @JvmStatic
    fun scrollToCurrentItem(viewPager: ViewPager2) {
        // If either internal is missing, the call does nothing.
        val recyclerView = viewPager.mRecyclerView ?: return
        val scrollEventAdapter = viewPager.mScrollEventAdapter ?: return
        val adapter = viewPager.adapter
        val pageCount = adapter?.itemCount ?: 0
        val currentItem = viewPager.currentItem
        // No adapter means zero pages and an empty range; with 5 pages, an item of 5 is skipped.
        if (currentItem in 0 until pageCount) {
            // The adapter is told first, with false for not smooth, so the scroll events that
            // follow count as programmatic.
            scrollEventAdapter.notifyProgrammaticScroll(currentItem, false)
            recyclerView.scrollToPosition(currentItem)
        }
    }
}
