/*
 * Creates a tooltip only when its anchor sits in a list scrolled to the top, and chooses the
 * message from the day counts in the tooltip state.
 */
package ru.pelraro.gamification.tooltip

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.gamification.R
import ru.pelraro.gamification.TooltipState

internal object TooltipFactory {

    fun createTooltipForAnchorId(
        rootView: ViewGroup?,
        anchorViewId: Int,
        tooltipState: TooltipState.TooltipData,
        onDismiss: (() -> Unit)?,
        onClick: (() -> Unit)?
    ): Tooltip? {
        // Each missing piece returns null: no root, no anchor, a parent that is not a
        // RecyclerView, or a layout manager that is not linear.
        val view = rootView?.findViewById<View>(anchorViewId) ?: return null
        val recyclerView = view.parent as? RecyclerView ?: return null
        val firstPosition =
            (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                ?: return null
        // A first visible position of 0 means the list is at its top.
        return if (firstPosition == 0) {
            createTooltip(view, tooltipState, onDismiss, onClick)
        } else {
            null
        }
    }

    fun createTooltip(
        anchorView: View,
        tooltipState: TooltipState.TooltipData,
        onDismiss: (() -> Unit)?,
        onClick: (() -> Unit)?
    ): Tooltip {
        val tooltip = Tooltip()
        val context = anchorView.context
        val days = tooltipState.daysPassed
        val maxDays = tooltipState.maxDays
        // With maxDays 7: days 0 or 1 give tooltip_1, 2 gives tooltip_2, 3 to 6 give tooltip_3
        // with days and maxDays, and 7 or more give tooltip_4. If maxDays is 3 or less, the range
        // is empty, so days from 3 up go to tooltip_4.
        val message = when {
            days <= 1 -> context.getString(R.string.tooltip_1)
            days == 2 -> context.getString(R.string.tooltip_2)
            days in 3 until maxDays -> {
                context.getString(R.string.tooltip_3, days, maxDays)
            }
            else -> context.getString(R.string.tooltip_4)
        }

        // The tooltip is already on screen when it is returned.
        tooltip.show(anchorView, message, onDismiss, onClick)
        return tooltip
    }
}
