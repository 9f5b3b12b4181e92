/*
 * Adapts a RecyclerView to the ScrollableView interface for the backdrop UI. It forwards
 * translation, layout listeners and scroll ranges directly to the RecyclerView. It works out how
 * much of the header, item 0, is visible, and caches that fraction between calls. Scroll listeners
 * are wrapped in RecyclerView.OnScrollListener objects and kept in a map, so that clearing can
 * reset both the view and the map together.
 */
package ru.pelraro.portal.app.adapter

import android.view.View
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.pelraro.ui.backdrop.ScrollableView

class RecyclerScrollableView(
    private val recyclerView: RecyclerView,
) : ScrollableView {

    /**
     * Maps each ScrollListener to the wrapper registered on the RecyclerView, so the same listener
     * is never registered twice.
     */
    private val wrappers = hashMapOf<ScrollableView.ScrollListener, OnScrollListenerWrapper>()

    /**
     * Last computed visible fraction of item 0. It starts at 1, meaning fully visible, until an
     * upward scroll measures it.
     */
    private var headerFraction = 1f

    override fun getView(): View = recyclerView

    /**
     * The view counts as at the top when the first visible position is 0, or -1 when nothing is
     * laid out. The cast throws if the layout manager is null or is not a LinearLayoutManager.
     */
    override fun isAtTop(): Boolean {
        return recyclerView.layoutManager.run {
            this as LinearLayoutManager
            findFirstVisibleItemPosition() < 1
        }
    }

    override fun isAtBottom(): Boolean {
        return true
    }

    /**
     * Recomputes the fraction only when dy is negative. Any other dy returns the cached value
     * unchanged.
     */
    override fun computeOffset(dy: Int): Float {
        if (dy < 0) {
            if (recyclerView.layoutManager != null && recyclerView.layoutManager is LinearLayoutManager) {
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItem = linearLayoutManager.findViewByPosition(0)
                if (firstVisibleItem != null) {
                    // Visible height over full height, for example height 200 and top -50 give
                    // (200 - 50) / 200 = 0.75. If item 0 is not laid out, the previous value is
                    // kept.
                    headerFraction =
                        (firstVisibleItem.height - Math.abs(firstVisibleItem.top)).toFloat() / firstVisibleItem.height
                }
            } else {
                // With no LinearLayoutManager, the header is treated as fully hidden.
                headerFraction = 0f
            }
        }
        return headerFraction
    }

    override fun setTranslationY(translationY: Float) {
        recyclerView.translationY = translationY
    }

    override fun getTranslationY(): Float {
        return recyclerView.translationY
    }

    override fun addGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    override fun removeGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    /**
     * Removes every scroll listener on the RecyclerView, including any not added through this
     * class, and then empties the map so listeners can be added again.
     */
    override fun clearScrollListener() {
        recyclerView.clearOnScrollListeners()
        wrappers.clear()
    }

    /**
     * A listener already in the map is ignored, so adding it twice still gives one callback per
     * scroll.
     */
    override fun addScrollListener(listener: ScrollableView.ScrollListener) {
        if (!wrappers.containsKey(listener)) {
            val wrapper = OnScrollListenerWrapper(listener)
            wrappers[listener] = wrapper
            recyclerView.addOnScrollListener(wrapper)
        }
    }

    override fun getMaxScrollOffset(): Int = recyclerView.computeVerticalScrollOffset()

    override fun computeVerticalScrollRange(): Int = recyclerView.computeVerticalScrollRange()

    /**
     * Forwards only onScrolled with dx and dy. The RecyclerView argument and scroll-state changes
     * are not passed on.
     */
    inner class OnScrollListenerWrapper(
        private val wrappedScrollListener: ScrollableView.ScrollListener,
    ) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            wrappedScrollListener.onScrolled(dx, dy)
        }
    }
}
