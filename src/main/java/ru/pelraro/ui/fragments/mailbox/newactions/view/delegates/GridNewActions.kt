/*
 * Shows actions as a grid in a RecyclerView and passes taps from GridActionsAdapter straight to
 * onActionClick through onActionTypeSelected.
 */
package ru.pelraro.ui.fragments.mailbox.newactions.view.delegates

import android.view.View

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.my.mail.R

import ru.pelraro.ui.fragments.mailbox.newactions.GridActionsAdapter
import ru.pelraro.ui.fragments.mailbox.newactions.model.Action
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionType

internal class GridNewActions(
    view: View,
    val onActionClick: (ActionType) -> Unit,
) : NewActionsViewDelegate, GridActionsAdapter.ItemClickListener {
    private val gridContainer: CardView = view.findViewById(R.id.actions_grid_container)
    private val recycler: RecyclerView = view.findViewById(R.id.actions_recycler)
    private val adapter = GridActionsAdapter(view.context, this)

    override fun onActionTypeSelected(actionType: ActionType) {
        onActionClick(actionType)
    }

    override fun showActions(actions: List<Action>) {
        gridContainer.visibility = View.VISIBLE
        // The column count is half the action count, rounded up, so items fill two rows: 5 actions
        // give 3 columns. GridLayoutManager needs at least one column, so the list must not be
        // empty.
        val spanCount = actions.size / 2 + actions.size % 2
        recycler.layoutManager = GridLayoutManager(
            gridContainer.context,
            spanCount
        ).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when {
                        // With an odd count, the first item of the second row spans two columns.
                        // For 5 actions, position 3 takes 2 and position 4 takes 1; for 3 actions,
                        // position 2 fills the whole second row.
                        position == spanCount && actions.size % 2 == 1 -> 2
                        else -> 1
                    }
                }
            }
        }
        recycler.adapter = adapter
        adapter.updateActions(actions)
    }
}
