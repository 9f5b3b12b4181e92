/*
 * Snaps a RecyclerView to its centred child, with fling distance computed by a Scroller bounded to
 * ±2000 px on each axis. Vertical lists use the superclass centre search. Horizontal lists adjust
 * the target using the column count from AdapterDataResolver.
 */
package ru.pelraro.ui.account

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.fragments.adapter.AdapterDataResolver

class LeelooAccountCenterLinearSnapper(private val dataResolver: AdapterDataResolver) : CenterLinearSnapper() {
    private var scroller: Scroller? = null
    /**
     * These bounds clamp the fling result, so a fling that would travel 3500 px reports 2000.
     */
    private val minX = -2000
    private val maxX = 2000
    private val minY = -2000
    private val maxY = 2000

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        // The scroller is built from the recycler's context before the superclass attaches. If the
        // view is never attached, calculateScrollDistance returns [0, 0].
        scroller = Scroller(recyclerView?.context, DecelerateInterpolator())
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateScrollDistance(velocityX: Int, velocityY: Int): IntArray {
        val outDist = IntArray(2)
        scroller?.fling(0, 0, velocityX, velocityY, minX, maxX, minY, maxY)
        outDist[0] = scroller?.finalX ?: 0
        outDist[1] = scroller?.finalY ?: 0
        return outDist
    }

    /**
     * Returns null when the layout manager scrolls in neither direction or no centre child is
     * found.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager.canScrollVertically()) {
            val verticalHelper = getVerticalHelper(layoutManager)
            return super.findCenterView(layoutManager, verticalHelper)

        } else if (layoutManager.canScrollHorizontally()) {
            val horizontalHelper = getHorizontalHelper(layoutManager)
            val closestChildPosition = findCenterPosition(layoutManager, horizontalHelper)
            if (closestChildPosition >= 0) {
                var closestChild = layoutManager.getChildAt(closestChildPosition)
                closestChild?.apply {
                    val position = layoutManager.getPosition(this)
                    val columns = dataResolver.columnCount
                    // Example: with 2 columns, a centre child at adapter position 4 gives 4 % 2 ==
                    // 0, so the next child by layout index becomes the snap target. At position 5
                    // the centre child is kept.
                    if (columns > 1 && position % columns == 0) {
                        closestChild = layoutManager.getChildAt(closestChildPosition + 1)
                    }
                }
                return closestChild
            }
        }

        return null
    }

    companion object
}
