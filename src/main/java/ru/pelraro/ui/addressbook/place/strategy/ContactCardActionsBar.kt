/*
 * Shows up to three kinds of contact card actions: one primary and one secondary button, a "more"
 * button, and a row of additional buttons. Each comes from intersecting the given action list with
 * the lists in Configuration.ActionsConfig. setActions is the single entry point. It stores the
 * list, binds each button's text, tinted icon, click handler and tag, and shows or hides the
 * container and the more button. The additional row is inflated once per distinct button count and
 * then rebound in place. Every click goes to the shared ActionClickListener.
 */
package ru.pelraro.ui.addressbook.place.strategy

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.search.common.extension.getViewString
import ru.pelraro.ui.addressbook.card.ActionClickListener
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.utils.AccessibilityUtils

internal class ContactCardActionsBar(
    private val container: ConstraintLayout,
    private val clickListener: ActionClickListener,
    private val config: Configuration.ActionsConfig,
) {

    private val primaryButton: PrimaryActionButton
    private val secondaryButton: SecondaryActionButton
    private val moreButton: MoreOptionsButton
    private val additionalActionsBlock: LinearLayout
    /**
     * Null until the first setActions; getMoreActions treats null as an empty list.
     */
    private var currentActions: List<Action>? = null
    private val context = container.context

    /**
     * All views are looked up once here. The additional block is found under container, so hiding
     * container also hides it.
     */
    init {
        primaryButton = PrimaryActionButton(container.findViewById<View>(R.id.primary_action_button)
            .apply {
                AccessibilityUtils.setAccessibilityRole(this, Button::class.java)
            })
        secondaryButton = SecondaryActionButton(container.findViewById<View>(R.id.secondary_action_button)
            .apply {
                AccessibilityUtils.setAccessibilityRole(this, Button::class.java)
            })
        moreButton = MoreOptionsButton(container.findViewById(R.id.more_options_action))
        additionalActionsBlock = container.findViewById(R.id.additional_actions_block)
    }

    fun getMoreActions(): List<Action> {
        // intersect keeps config order and drops duplicates, e.g. config [A, B, C] with current
        // [C, A, D] gives [A, C].
        return config.moreOptionActions.intersect(currentActions ?: emptyList()).toList()
    }

    fun setActions(actions: List<Action>) {
        currentActions = actions
        // Matched by equality with the configured actions, so an action that is not in the list
        // yields null.
        val primaryAction: Action? = findPrimaryAction(actions)
        val secondaryAction: Action? = findSecondaryAction(actions)
        // Without a primary action the whole container is hidden and the secondary and more
        // buttons are not touched. The additional row is still rebound below in both branches.
        if (primaryAction == null) {
            hidePrimaryActions()
        } else {
            showActions()
            bindActionToButton(primaryAction, primaryButton)
            // A null secondary action hides the secondary button.
            bindActionToButton(secondaryAction, secondaryButton)
            // Shown only if at least one configured more-option action is present. Its click
            // reports Action.More, not any specific action.
            if (getMoreActions().isNotEmpty()) {
                moreButton.show()
                moreButton.setOnClickAction { clickListener.onActionSelected(Action.More) }
                moreButton.setTag(Action.getActionKey(Action.More))
            } else {
                moreButton.hide()
            }
        }
        updateAdditionalActions(filterAdditionalActions(actions))
    }

    fun showActions() {
        container.isVisible = true
    }

    fun hidePrimaryActions() {
        container.isVisible = false
    }

    private fun updateAdditionalActions(actions: List<Action>) {
        // The old children are kept while hidden, so a later list of the same size reuses them.
        if (actions.isEmpty()) {
            additionalActionsBlock.isVisible = false
            return
        }
        bindAdditionalActions(actions)
    }

    private fun filterAdditionalActions(actions: List<Action>): List<Action> {
        // Order follows config.additionalActions, e.g. config [X, Y] with actions [Y, Z, X] gives
        // [X, Y].
        return config.additionalActions.intersect(actions).toList()
    }

    private fun bindAdditionalActions(actions: List<Action>) {
        // This is always true here, because updateAdditionalActions returns early on an empty
        // list.
        additionalActionsBlock.isVisible = actions.isEmpty().not()
        ensureButtonCount(actions.size)
        actions.forEachIndexed { index, action ->
            val actionView: View = additionalActionsBlock.getChildAt(index)
            bindActionToButton(action, AdditionalActionButton(actionView))
        }
    }

    // Re-inflates the additional buttons only when their number changes.
    private fun ensureButtonCount(count: Int) {
        // For example, 3 children and count 3 returns at once. 2 children and count 3 removes both
        // and inflates 3 new children attached to the block.
        if (additionalActionsBlock.childCount == count) {
            return
        }
        additionalActionsBlock.removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (i in 0 until count) {
            inflater.inflate(R.layout.contact_card_additional_action, additionalActionsBlock)
        }
    }

    private fun bindActionToButton(action: Action?, button: ActionButtonWithText) {
        // A null action hides the button and skips binding. Otherwise the text, tinted icon, click
        // handler and tag are all set.
        action ?: return button.hide()
        button.setText(action.title)
        button.setIcon(action.icon)
        button.setOnClickAction {
            clickListener.onActionSelected(action)
        }
        button.setTag(Action.getActionKey(action))
    }

    private fun findPrimaryAction(actions: List<Action>): Action? {
        return actions.find { it == config.primaryAction }
    }

    private fun findSecondaryAction(actions: List<Action>): Action? {
        return actions.find { it == config.secondaryAction }
    }

    /**
     * tintColor is assigned in init, after the iconView initializer runs. The icon view itself
     * gets the Button role and the "more" description.
     */
    internal class MoreOptionsButton(button: View) : ActionButton(button) {
        override val tintColor: Int
        override val iconView: ImageView = button.findViewById<ImageView>(R.id.more_actions_icon)
            .apply {
                AccessibilityUtils.setAccessibilityRole(this, Button::class.java)
                contentDescription = getViewString(R.string.more)
            }

        init {
            tintColor = ContextCompat.getColor(button.context, R.color.contrast_primary)
        }
    }

    internal class SecondaryActionButton(button: View) : ActionButtonWithText(button) {
        override val tintColor: Int
        override val iconView: ImageView = button.findViewById<ImageView>(R.id.action_button_icon)
            .apply {
                AccessibilityUtils.setAccessibilityRole(this, Button::class.java)
            }

        override val textView: TextView = button.findViewById(R.id.action_button_text)

        init {
            tintColor = ContextCompat.getColor(button.context, R.color.contrast_primary)
        }
    }

    /**
     * Unlike the others, its tint comes from the btn_text_color resource in ru.pelraro.ui.R.
     */
    internal class PrimaryActionButton(button: View) : ActionButtonWithText(button) {
        override val tintColor: Int
        override val iconView: ImageView = button.findViewById<ImageView>(R.id.action_button_icon)
            .apply {
                AccessibilityUtils.setAccessibilityRole(this, Button::class.java)
            }

        override val textView: TextView = button.findViewById(R.id.action_button_text)

        init {
            tintColor = ContextCompat.getColor(button.context, ru.pelraro.ui.R.color.btn_text_color)
        }
    }

    internal class AdditionalActionButton(button: View) : ActionButtonWithText(button) {
        override val tintColor: Int
        override val iconView: ImageView = button.findViewById(R.id.action_button_icon)
        override val textView: TextView = button.findViewById(R.id.action_button_text)

        init {
            tintColor = ContextCompat.getColor(button.context, R.color.contact_info_additional_action_text)
        }
    }
}
