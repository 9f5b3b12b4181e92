/*
 * Shows a grid of actions in a RecyclerView and reports which action type the user taps.
 * updateActions replaces the whole list and redraws every row. Each view holder fills in the icon,
 * title, background and highlighted look from its Action. The holder saves the layout's default
 * title font and colours when it is created, so that a recycled row can drop a highlighted style
 * it showed before. Clicks go to the ItemClickListener with only the action's type.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.newactions.model.Action
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionType
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.uikit.view.HightLightedLayout
import ru.pelraro.util.resolveAttributeData

internal class GridActionsAdapter(
    private val context: Context,
    private val itemClickListener: ItemClickListener
) : RecyclerView.Adapter<GridActionsAdapter.GridActionViewHolder>() {

    /**
     * The adapter owns this list, and its indices match adapter positions; only updateActions
     * changes it.
     */
    private var actions: MutableList<Action> = mutableListOf()

    /**
     * Loaded once per adapter and used only for highlighted titles; it is nullable, so the font
     * may not be set.
     */
    private val typeface: Typeface? = ResourcesCompat.getFont(context, com.vk.qr.R.font.vk_roboto_medium)

    override fun onBindViewHolder(holder: GridActionViewHolder, position: Int) {
        holder.bind(actions[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridActionViewHolder {
        return LayoutInflater.from(context)
            .inflate(R.layout.new_action_grid_item, parent, false)
            .let { GridActionViewHolder(it) }
    }

    override fun getItemCount(): Int {
        return actions.size
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * reach the grid. notifyDataSetChanged rebinds every row because no diff is worked out; an
     * empty list leaves zero items.
     */
    fun updateActions(newActions: List<Action>) {
        actions.clear()
        actions.addAll(newActions)
        notifyDataSetChanged()
    }

    inner class GridActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Read from the freshly inflated layout before any bind, so these hold the layout defaults
         * that the non-highlighted branch of bind restores.
         */
        private val defaultTypeface: Typeface? = itemView.findViewById<TextView>(R.id.action_name).typeface
        private val defaultTextColors = itemView.findViewById<TextView>(R.id.action_name).textColors

        private fun onItemClick(action: Action, view: View) {
            itemClickListener.onActionTypeSelected(action.type)
        }

        private fun bindContentDescription(container: View, actionName: String) {
            container.contentDescription = actionName
            with(AccessibilityUtils) { container.setAccessibilityRole(Button::class.java) }
        }

        /**
         * The click listener is set again on every bind, so a recycled holder always reports the
         * action it shows now. The background changes only when backgroundRes is not null.
         */
        fun bind(action: Action) {
            val container = itemView.findViewById<HightLightedLayout>(com.vk.qr.R.id.action_container)

            container.setOnClickListener { view ->
                onItemClick(action, view)
            }
            action.backgroundRes?.let { container.setBackgroundResource(it) }

            val actionIcon = itemView.findViewById<ImageView>(R.id.action_icon)
            actionIcon.setImageResource(action.drawableResId)

            val actionName = itemView.findViewById<TextView>(R.id.action_name)
            context.getString(action.titleResId).let { name ->
                actionName.text = name
                if (action.isHighlighted) {
                    // Adds the highlighted attribute to the icon's drawable state so that
                    // state-based drawables switch look; the empty array in the other branch
                    // clears it.
                    actionIcon.setImageState(highlightedAttrs, true)
                    container.setHighlighted(true)
                    actionName.setTypeface(typeface)
                    action.highlightedTextColorAttr?.let {
                        actionName.setTextColor(context.resolveAttributeData(it))
                    }
                } else {
                    actionIcon.setImageState(intArrayOf(), true)
                    container.setHighlighted(false)
                    actionName.setTypeface(defaultTypeface)
                    actionName.setTextColor(defaultTextColors)
                }
                // Uses the same string as the visible title and gives the container the Button
                // role, so accessibility services read it out as a button.
                bindContentDescription(container, name)
            }
        }
    }

    interface ItemClickListener {
        fun onActionTypeSelected(actionType: ActionType)
    }

    companion object {
        /**
         * One shared state array for every holder, holding the single attribute that marks a
         * highlighted icon.
         */
        private val highlightedAttrs = intArrayOf(R.attr.hightlighted)
    }
}
