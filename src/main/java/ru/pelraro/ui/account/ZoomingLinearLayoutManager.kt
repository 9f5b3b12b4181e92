/*
 * Lays out the account avatars in a line and scales each child by its distance from the middle
 * after every scroll. It tells a listener which child is nearest the middle: the changing center
 * during scrolling, and the settled child with its view when scrolling goes idle. Both calls pass
 * a child index, while centerPosition keeps that child's adapter position. Scaling starts only
 * once a layout has recorded the first child's x.
 */
package ru.pelraro.ui.account

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.ui.fragments.adapter.AdapterDataResolver
import kotlin.math.abs
import kotlin.math.min

class ZoomingLinearLayoutManager(
    onCenterItemChangedListener: OnCenterItemChangedListener,
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    private val dataResolver: AdapterDataResolver
) : LinearLayoutManager(context, orientation, reverseLayout) {

    private val avatarSize: Int
    private val centerItemListener = onCenterItemChangedListener
    private var initialLayoutDone: Boolean = false
    private var initialChildX: Float = -1f

    /**
     * Starts in the middle of the integer range, the same middle the chooser view jumps back to.
     */
    var centerPosition: Int = Int.MAX_VALUE / 2
        private set

    init {
        this.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.leeloo_account_avatar_size_active)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        captureInitialOffset(recycler, state)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // With no children the index is -1 and the view is null.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val centerPosition = findCenterChildIndex()
            centerItemListener.onCenterItemIdle(centerPosition, getChildAtIndex(centerPosition))
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled: Int = super.scrollHorizontallyBy(dx, recycler, state)
        if (initialLayoutDone) {
            val centerX: Float = width / 2.0f
            // With width 1080, initialChildX 40 and avatarSize 120, centerX is 540 and maxDistance
            // is 560, so a child 280 from center gets 0.95 - 0.27 * 0.5 = 0.815. Distance is
            // capped at maxDistance, so scales stay between 0.95 and about 0.68. Positions that
            // are multiples of the real item count keep scale 1, which needs a non-zero count.
            val maxDistance = centerX - initialChildX + (avatarSize / 2.0f)
            val step = dataResolver.getRealItemCount()
            for (i in 0 until childCount) {
                val child = getChildAt(i)!!
                val position = getPosition(child)
                val childCenterX = child.x + (avatarSize / 2f)
                val childDistanceFromCenter = centerX - childCenterX
                val distance = min(maxDistance, abs(childDistanceFromCenter))
                val zoom = if (position % step == 0) 1.0f else ((0.95f + ((-0.26999998f * distance) / maxDistance)))
                child.scaleX = zoom
                child.scaleY = zoom
            }
            centerItemListener.onCenterItemChanging(findCenterChildIndex())
        }
        return scrolled
    }

    /**
     * Ties keep the earlier child. As a side effect, this updates centerPosition to the closest
     * child's adapter position.
     */
    private fun findCenterChildIndex(): Int {
        val childCount = childCount
        val centerX = width / 2
        var closestIndex = -1
        var closestDistance = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i)!!
            val childCenterX = child.x + (child.width / 2.0f)
            val distance = abs(centerX - childCenterX.toInt())
            if (distance < closestDistance) {
                centerPosition = getPosition(child)
                closestIndex = i
                closestDistance = distance
            }
        }
        return closestIndex
    }

    private fun getChildAtIndex(index: Int): View? {
        return getChildAt(index)
    }

    private fun captureInitialOffset(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // A zero scroll after each layout reapplies the scales without moving anything. On the
        // very first layout the flag is still false, so scaling begins from the next layout or
        // scroll.
        scrollHorizontallyBy(0, recycler, state)
        if (!initialLayoutDone) {
            val child = getChildAt(0)
            if (child != null) {
                initialLayoutDone = true
                initialChildX = child.x
            }
        }
    }

    interface OnCenterItemChangedListener {
        fun onCenterItemIdle(centerPosition: Int, centerView: View?)
        fun onCenterItemChanging(centerPosition: Int)
    }
}
