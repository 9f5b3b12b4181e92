/*
 * Picks as snap target the attached child whose center lies closest to the center of the list's
 * usable area, on whichever axis the layout manager scrolls. The orientation helpers are cached
 * and rebuilt when the list gets another layout manager. findSnapView chooses the axis,
 * findCenterPosition measures the children, and findCenterView turns the index it finds into a
 * view.
 */
package ru.pelraro.ui.account

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Snaps the child nearest to the middle of the list. Subclasses get the orientation helpers and
 * the center lookups to build their own snap rule.
 */
open class CenterLinearSnapper : LinearSnapHelper() {

    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    protected fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val helper = verticalHelper
        // A cached helper is reused only for the same layout manager instance, since a helper
        // built for another manager would read that manager's bounds.
        if (helper == null || helper.layoutManager !== layoutManager) {
            return OrientationHelper.createVerticalHelper(layoutManager).also { verticalHelper = it }
        }
        return helper
    }

    protected fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val helper = horizontalHelper
        if (helper == null || helper.layoutManager !== layoutManager) {
            return OrientationHelper.createHorizontalHelper(layoutManager).also { horizontalHelper = it }
        }
        return helper
    }

    /** Child index (not adapter position) of the child whose center is nearest the list center; -1 without children. */
    protected fun findCenterPosition(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): Int {
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return -1
        }
        // The center of the usable area: with 16 px start padding and 400 px total space, the
        // center is 16 + 400 / 2 = 216.
        val center = helper.startAfterPadding + helper.totalSpace / 2
        var closestIndex = -1
        var closestDistance = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val childCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2
            val distance = abs(childCenter - center)
            // Strict less-than keeps the first child on a tie, so of two children equally far from
            // the center the lower index wins.
            if (distance < closestDistance) {
                closestDistance = distance
                closestIndex = i
            }
        }
        return closestIndex
    }

    protected fun findCenterView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        val index = findCenterPosition(layoutManager, helper)
        return if (index >= 0) layoutManager.getChildAt(index) else null
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return when {
            // Vertical scrolling is checked first, so a manager that scrolls both ways snaps on
            // the vertical axis.
            layoutManager.canScrollVertically() -> findCenterView(layoutManager, getVerticalHelper(layoutManager))
            layoutManager.canScrollHorizontally() -> findCenterView(layoutManager, getHorizontalHelper(layoutManager))
            else -> null
        }
    }
}
