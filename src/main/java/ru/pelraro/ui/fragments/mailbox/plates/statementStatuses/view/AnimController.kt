/*
 * Collapses and expands the middle status rows of a branch when its toggle row is clicked. At
 * construction it keeps rows whose point is a SmallRound and whose title is not "...", and sets
 * their title and comment heights to 0. Each onPointClick call swaps the clicked point between
 * BigRound and DashLine and relabels it with a pluralized count. It then reports the state, runs
 * the height animation and turns the arrow, so the state flag stays in step with the views only if
 * every toggle goes through that method.
 */
package ru.pelraro.ui.fragments.mailbox.plates.statementStatuses.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.my.mail.R

import ru.pelraro.ui.view.statusesBranch.BranchPointType
import ru.pelraro.ui.view.statusesBranch.ZendaLinPointView
import ru.pelraro.ui.view.statusesBranch.ZendaLinRowViews
import ru.pelraro.uikit.animation.VerticalCollapsingAnimator

class AnimController(
    rowViewsList: List<ZendaLinRowViews>,
    private val onToggleChange: ((expanded: Boolean) -> Unit),
    private val animator: VerticalCollapsingAnimator = VerticalCollapsingAnimator(),
) {
    /**
     * Starts true even though the rows begin at height 0; a click while it is true expands them,
     * and the flag then flips.
     */
    private var expanded = true
    /**
     * Each kept row adds two views, so size / 2 below is the row count; the heights are set to 0
     * here, so the rows start hidden.
     */
    private val collapsibleViews: List<TextView> = filterCollapsibleRows(rowViewsList).flatMap {
        with(it) {
            title.height = 0
            comment.height = 0
            listOf(title, comment)
        }
    }

    private fun filterCollapsibleRows(rows: List<ZendaLinRowViews>): List<ZendaLinRowViews> {
        return rows.filter {
            it.zendaLinPointView.pointType is BranchPointType.SmallRound &&
                    it.title.text != "..."
        }
    }

    /**
     * Label used while the rows are open; for example, 3 kept rows give a size of 6, so pluralize
     * receives 3.
     */
    private fun getHideStatusText(ctx: Context): String {
        return BranchCreateHelper.pluralize(
            collapsibleViews.size / 2,
            ctx.getString(R.string.plate_statement_status_hide_status_one),
            ctx.getString(R.string.plate_statement_status_hide_status_few),
            ctx.getString(R.string.plate_statement_status_hide_status_other)
        )
    }

    private fun getMoreStatusText(ctx: Context): String {
        return BranchCreateHelper.pluralize(
            collapsibleViews.size / 2,
            ctx.getString(R.string.plate_statement_status_more_statuses_one),
            ctx.getString(R.string.plate_statement_status_more_statuses_few),
            ctx.getString(R.string.plate_statement_status_more_statuses_other)
        )
    }

    /**
     * Every view animates up to the height of the clicked title, not to its own measured height.
     */
    private fun animateToggle(viewsHeight: Int) {
        if (expanded) {
            animator.expand(collapsibleViews, viewsHeight)
        } else {
            animator.collapse(collapsibleViews)
        }
        expanded = !expanded
    }

    /**
     * Does nothing when point or img is null. onToggleChange receives the value from before the
     * flip, so it gets true on the click that opens the rows.
     */
    fun onPointClick(point: ZendaLinPointView?, title: TextView, img: ImageView?) {
        if (img != null && point != null) {
            val pointType = point.pointType
            val midElementColor = pointType.midElementColor
            if (expanded) {
                point.pointType = (
                    BranchPointType.BigRound().apply {
                        topLineColor = midElementColor
                        this.midElementColor = midElementColor
                        bottomLineColor = midElementColor
                    }
                )
                title.text = getHideStatusText(title.context)
            } else {
                point.pointType = (
                    BranchPointType.DashLine().apply {
                        topLineColor = midElementColor
                        this.midElementColor = midElementColor
                        bottomLineColor = midElementColor
                    }
                )
                title.text = getMoreStatusText(title.context)
            }
            onToggleChange.invoke(expanded)
            animateToggle(title.height)
            // Adds 180 on each click, so the arrow points the other way after every toggle.
            img.rotation = img.rotation + 180
        }
    }
}
