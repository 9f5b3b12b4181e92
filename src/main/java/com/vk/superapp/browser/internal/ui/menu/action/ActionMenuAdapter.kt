/*
 * Builds the rows of the options sheet from the list the presenter passes to setMenu. Adapter
 * position 0 is always the empty-space row, so the item row at position p shows items[p - 1].
 * Clicks on the top-row and listed actions go to the presenter. Rows the presenter marked for a
 * hint ask the matching onboarding to show it after the row is laid out, at most once per action
 * for the adapter's life.
 */
package com.vk.superapp.browser.internal.ui.menu.action

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen

/**
 * The rows of the options menu: an empty space on top (kept clear of the status bar), the top row
 * of actions and the listed actions. A row marked for a hint gets its onboarding hint once laid out.
 */
internal class ActionMenuAdapter(
    private val actionPresenter: ActionMenuPresenter,
    private val menuOnboarding: MenuOnboarding,
    private val horizontalActionsOnboarding: HorizontalActionsOnboarding
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<ActionMenuItem> = emptyList()
    /**
     * Kept so that a space row created later starts at the height set last.
     */
    private var emptySpaceHeight = 0
    /**
     * The last empty-space view created; setEmptySpaceViewHeight resizes it in place without
     * rebinding the row.
     */
    private var emptySpaceView: View? = null
    // Each action's hint is shown once, however often its row is bound again.
    private val hintsShown = mutableSetOf<Enum<*>>()

    fun setMenu(menu: List<ActionMenuItem>) {
        items = menu
        notifyDataSetChanged()
    }

    /** Sets the height of the space above the menu; it may be called while the list is laid out. */
    fun setEmptySpaceViewHeight(height: Int) {
        emptySpaceHeight = height
        emptySpaceView?.let { view ->
            if (view.layoutParams.height != height) {
                view.layoutParams.height = height
                view.requestLayout()
            }
        }
    }

    /**
     * One more than the items, for the empty-space row; with no items the list still has that one
     * row.
     */
    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int) = when {
        position == 0 -> TYPE_EMPTY_SPACE
        items[position - 1] is ActionMenuItem.Horizontal -> TYPE_HORIZONTAL
        else -> TYPE_OTHER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_EMPTY_SPACE -> EmptySpaceHolder(View(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emptySpaceHeight)
        }).also { emptySpaceView = it.itemView }
        TYPE_HORIZONTAL -> HorizontalHolder(LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
        else -> OtherHolder(rowText(parent).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EmptySpaceHolder -> setEmptySpaceViewHeight(emptySpaceHeight)
            is HorizontalHolder -> holder.bind(items[position - 1] as ActionMenuItem.Horizontal)
            is OtherHolder -> holder.bind(items[position - 1] as ActionMenuItem.Other)
        }
    }

    private fun rowText(parent: ViewGroup) = TextView(parent.context).apply {
        val padding = Screen.dp(16)
        setPadding(padding, padding, padding, padding)
    }

    /** Calls [show] with where [view] is on screen once it is laid out, the first time for [action]. */
    private fun showHintWhenLaidOut(action: Enum<*>, view: View, show: (Rect) -> Unit) {
        // add returns false when the action is already recorded, so later binds of the same row
        // show no hint.
        if (!hintsShown.add(action)) return
        // Posting waits until the pending layout is done, so the view has a screen position. If by
        // then the row is detached or fully off screen, no hint appears, and because the action is
        // already recorded it is not tried again.
        view.post {
            val rect = Rect()
            if (view.isAttachedToWindow && view.getGlobalVisibleRect(rect)) show(rect)
        }
    }

    private class EmptySpaceHolder(view: View) : RecyclerView.ViewHolder(view)

    private inner class HorizontalHolder(private val row: LinearLayout) : RecyclerView.ViewHolder(row) {
        fun bind(item: ActionMenuItem.Horizontal) {
            // Rows are recycled, so the buttons from the previous bind are removed before the
            // current actions are added.
            row.removeAllViews()
            item.actions.forEach { action ->
                val button = rowText(row).apply {
                    gravity = Gravity.CENTER
                    setText(action.titleRes)
                    setOnClickListener { actionPresenter.onBaseActionClicked(action) }
                }
                // Width 0 with weight 1 gives each action an equal share of the row; for example,
                // four actions take a quarter each.
                row.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                if (action in item.hintActions) {
                    showHintWhenLaidOut(action, button) { horizontalActionsOnboarding.showHint(action, it) }
                }
            }
        }
    }

    private inner class OtherHolder(private val text: TextView) : RecyclerView.ViewHolder(text) {
        fun bind(item: ActionMenuItem.Other) {
            text.setText(item.action.titleRes)
            text.setOnClickListener { actionPresenter.onOtherActionClicked(item.action) }
            if (item.withHint) {
                showHintWhenLaidOut(item.action, text) { menuOnboarding.showHint(item.action, it) }
            }
        }
    }

    private companion object {
        const val TYPE_EMPTY_SPACE = 0
        const val TYPE_HORIZONTAL = 1
        const val TYPE_OTHER = 2
    }
}
