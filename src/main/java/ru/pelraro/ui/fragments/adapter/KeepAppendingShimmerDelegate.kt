/*
 * Shows a column of shimmer placeholder rows inside a RecyclerView's loading view, sized to fill
 * the height left below a header. onAttachedToRecycler stores the recycler and onAnimationPrepared
 * stores the LinearLayout container. After that, each onItemBound recomputes how many rows fit and
 * updates the visibility of the container's children. The first child is the header and the rest
 * are shimmer rows, which are inflated only when more are needed and are hidden rather than
 * removed. onReset drops both views and the cached height and count, so the next bind recalculates
 * from scratch.
 */
package ru.pelraro.ui.fragments.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.util.log.Log
import kotlin.math.ceil
import kotlin.math.max

class KeepAppendingShimmerDelegate(private val shimmerHeight: Int, private val headerHeight: Int) : KeepAppendingDelegate {

    companion object {
        private val log = Log.getLog("KeepAppendingShimmerDelegate")
    }

    private var recyclerView: RecyclerView? = null
    private var shimmerContainer: LinearLayout? = null
    /**
     * -1 means not yet computed.
     */
    private var shimmerCount = -1
    /**
     * Starts at -1, so the first bind always counts as a height change.
     */
    private var layoutHeight = -1
    /**
     * Adapter count seen at the last update; if it is unchanged and no refresh is forced, the
     * update is skipped.
     */
    private var lastAdapterItems = -1

    private fun addShimmers(layout: ViewGroup, addCount: Int) {
        if (addCount < 1) return
        LayoutInflater.from(layout.context).apply {
            repeat(addCount) {
                // Inflating with the container as parent but not attached gives the row proper
                // LayoutParams; addView then appends it after the header and any existing rows.
                layout.addView(inflate(R.layout.shimmer_loading_item, layout, false))
            }
        }
    }

    /**
     * Returns true only when both the height and the rounded-up row count changed. For example, a
     * height of 500 with shimmerHeight 120 gives ceil(4.17) = 5. A later height of 520 still gives
     * 5, so it returns false.
     */
    private fun recalculateShimmerCount(layoutHeight: Int): Boolean {
        if (this.layoutHeight != layoutHeight) {
            this.layoutHeight = layoutHeight
            val count = ceil(this.layoutHeight / shimmerHeight.toFloat()).toInt()
            if (shimmerCount != count) {
                shimmerCount = count
                return true
            }
        }
        return false
    }

    private fun updateShimmers(forceRefresh: Boolean, adapterCount: Int) {
        if (lastAdapterItems != adapterCount || forceRefresh) {
            lastAdapterItems = adapterCount
            // Rows still needed once bound items take their slots. For example, 5 slots and 2
            // items leave 3. The value can be zero or negative.
            val visibleCount = shimmerCount - adapterCount
            shimmerContainer?.let {
                // childCount - 1 leaves out the header, so only missing rows are inflated. For
                // example, if 3 rows are needed and the container holds the header plus 1 row, 2
                // rows are added.
                if (visibleCount > 0 && visibleCount > it.childCount - 1) {
                    val addCount = visibleCount - (it.childCount - 1)
                    addShimmers(it, addCount)
                    log.d("Added $addCount shimmers")
                }
            }
            // At least one shimmer row stays visible even when the items fill the whole height.
            val displayedShimmersCount = max(visibleCount, 1)
            log.d("Visible shimmers = $displayedShimmersCount for layout height = $layoutHeight")
            // The first child is the header, the rest are shimmer items
            shimmerContainer?.let {
                it.children.forEachIndexed { index, view ->
                    if (index == 0) {
                        // The header shows only when it has a height and no items are bound.
                        view.visibility = if (headerHeight > 0 && adapterCount == 0) View.VISIBLE else View.GONE
                    } else if (index - 1 < displayedShimmersCount) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun getStartDelay(): Long {
        return 65
    }

    override fun getFadeDuration(): Long {
        return 100
    }

    override fun onAttachedToRecycler(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onReset() {
        recyclerView = null
        shimmerCount = -1
        layoutHeight = -1
        shimmerContainer = null
    }

    override fun onAnimationPrepared(view: View) {
        shimmerContainer = view as? LinearLayout
    }

    override fun onAnimationStarted(view: View) {
        super.onAnimationStarted(view)
        log.d("Progress animation started")
    }

    override fun onAnimationCleared(view: View) {
        super.onAnimationCleared(view)
        view.visibility = View.GONE
        log.d("Progress animation cleared")
    }

    override fun onItemBound(viewHolder: RecyclerView.ViewHolder, adapterCount: Int) {
        recyclerView?.let {
            // The height passed in excludes the header. A changed row count forces an update even
            // when the adapter count is the same.
            updateShimmers(recalculateShimmerCount(it.height - headerHeight), adapterCount)
        }
    }
}
