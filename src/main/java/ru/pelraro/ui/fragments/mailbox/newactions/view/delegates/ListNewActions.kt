/*
 * Shows actions as a plain vertical list inside a card, with no per-type colors and no haptic
 * feedback. showActions inflates one row per action through createItemView, which sets the title,
 * the untinted icon resource and the highlighted styling. Each row's click reports the action type
 * to onActionClick.
 */
package ru.pelraro.ui.fragments.mailbox.newactions.view.delegates

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.my.mail.R

import ru.pelraro.ui.fragments.mailbox.newactions.model.Action
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionType
import ru.pelraro.ui.utils.AccessibilityUtils

internal class ListNewActions(
    view: android.view.View,
    val onActionClick: (ActionType) -> Unit,
) : NewActionsViewDelegate {
    private val cardContainer: CardView =
        view.findViewById(R.id.actions_linear_container)
    private val actionsList: LinearLayout = view.findViewById(R.id.actions_list)

    /**
     * Inflates a row without attaching it so showActions can add it; the row takes action.viewId
     * as its id.
     */
    private fun createItemView(root: ViewGroup, action: Action): android.view.View {
        val context = root.context
        val view = LayoutInflater.from(context).inflate(
            R.layout.new_action_list_item,
            root,
            false
        )
        view.apply {
            isClickable = true
            isFocusable = true
        }
        val name = view.findViewById<TextView>(R.id.action_name)
        val text = context?.getString(action.titleResId)
        name.text = text
        val icon = view.findViewById<ImageView>(R.id.action_icon)
        // A highlighted action gets a bold title and the highlighted drawable state on its icon.
        // ImageView keeps that state, so the icon set next by setImageResource picks it up.
        if (action.isHighlighted) {
            name.setTypeface(null, Typeface.BOLD)
            icon.setImageState(highlightedState, true)
        }
        icon.setImageResource(action.drawableResId)
        view.apply {
            id = action.viewId
            setOnClickListener { onItemClick(action, it) }
        }
        // Only when accessibility is enabled does the row get the Button role through
        // AccessibilityUtils.
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            with(AccessibilityUtils) { view.setAccessibilityRole(Button::class.java) }
        }
        return view
    }

    private fun onItemClick(action: Action, view: android.view.View) {
        onActionClick(action.type)
    }

    /**
     * Appends rows after any already in actionsList; nothing is cleared first.
     */
    override fun showActions(actions: List<Action>) {
        cardContainer.visibility = View.VISIBLE
        actions.forEach { action ->
            val view = createItemView(actionsList, action)
            actionsList.addView(view)
        }
    }

    private companion object {
        val highlightedState = intArrayOf(R.attr.hightlighted)
    }
}
