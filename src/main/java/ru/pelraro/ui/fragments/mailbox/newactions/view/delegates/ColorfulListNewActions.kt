/*
 * Builds a vertical list of action rows inside a card and styles each row by the ActionsViewType
 * given at construction and by whether the action is highlighted. showActions inflates one row per
 * action through createItemView, which sets the title and then up to three drawables: the tinted
 * icon, the tinted circle behind it and a full-row background. Each color comes from a resolve
 * method that switches first on the view type and then on the action type. A tap runs optional
 * haptic feedback from hapticConfig and then reports the action type to onActionClick.
 */
package ru.pelraro.ui.fragments.mailbox.newactions.view.delegates

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.google.android.material.color.MaterialColors
import com.my.mail.R

import kotlin.math.roundToInt

import ru.pelraro.config.Configuration
import ru.pelraro.ui.fragments.mailbox.newactions.toConfigActionType
import ru.pelraro.ui.fragments.mailbox.newactions.model.Action
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionType
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionsViewType
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.util.log.Log

internal class ColorfulListNewActions(
    view: android.view.View,
    private val type: ActionsViewType,
    private val hapticConfig: Configuration.NewActionsConfig.HapticConfig,
    val onActionClick: (ActionType) -> Unit,
) : NewActionsViewDelegate {
    /**
     * The passed view must contain actions_linear_container and actions_list; both are looked up
     * once here.
     */
    private val cardContainer: CardView =
        view.findViewById(R.id.actions_linear_container)
    private val actionsList: LinearLayout = view.findViewById(R.id.actions_list)

    private val context: Context = view.context

    /**
     * Inflates a row without attaching it, so root only supplies layout params and showActions
     * adds the row afterwards. The row takes action.viewId as its id and sends clicks to
     * onItemClick.
     */
    private fun createItemView(root: ViewGroup, action: Action): android.view.View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.new_action_colorful_list_item,
            root,
            false
        )
        view.apply {
            isClickable = true
            isFocusable = true
            id = action.viewId
            setOnClickListener { onItemClick(action, it) }
        }
        val name = view.findViewById<TextView>(R.id.action_name)
        val text = context.getString(action.titleResId)
        name.text = text
        val icon = view.findViewById<ImageView>(R.id.action_icon)
        // LIST_NO_COLORFUL colors a highlighted title with the accent text attribute, while every
        // other type makes it bold. In both cases the icon gets the highlighted state, which
        // ImageView keeps and merges into the drawable set later by bindIcon.
        if (action.isHighlighted) {
            if (type == ActionsViewType.LIST_NO_COLORFUL) {
                name.setTextColor(MaterialColors.getColor(view, R.attr.vkuiColorTextAccent))
            } else {
                name.setTypeface(null, Typeface.BOLD)
            }
            icon.setImageState(highlightedState, true)
        }
        val resources = context.resources
        // The three binds are independent: each leaves its part as inflated when its vector fails
        // to load or its color resolves to null.
        bindIcon(resources, icon, action)
        bindIconBackground(resources, icon, action)
        bindActionBackground(resources, view, action)
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            with(AccessibilityUtils) { view.setAccessibilityRole(Button::class.java) }
        }
        return view
    }

    /**
     * Haptic feedback runs before the callback, and its errors are caught, so onActionClick is
     * reached on every tap.
     */
    private fun onItemClick(action: Action, view: android.view.View) {
        performHaptic(action, view)
        onActionClick(action.type)
    }

    /**
     * Color of the circle behind the icon. Only the two colorful types get one: the strong color
     * when highlighted and the pale one otherwise. Null means bindIconBackground leaves the icon
     * without a background. Example: a highlighted CREATE_CALL in LIST_COLORFUL gets the call
     * active color.
     */
    private fun resolveBackgroundColor(view: android.view.View, action: Action): Int? {
        return when (type) {
            ActionsViewType.LIST_COLORFUL,
            ActionsViewType.LIST_COLORFUL_BG,
            -> if (action.isHighlighted) {
                resolveActiveBackgroundColor(view, action)
            } else {
                resolveInactiveBackgroundColor(view, action)
            }

            else -> null
        }
    }

    /**
     * Icon tint, never null. In LIST_NO_COLORFUL it is accent or primary. In the other types a
     * highlighted icon is contrast colored on its strong circle, and a plain icon takes the strong
     * per-type color on its pale circle.
     */
    private fun resolveIconTint(view: android.view.View, action: Action): Int {
        return when (type) {
            ActionsViewType.LIST_NO_COLORFUL ->
                if (action.isHighlighted) {
                    MaterialColors.getColor(view, R.attr.vkuiColorIconAccent)
                } else {
                    MaterialColors.getColor(view, R.attr.vkuiColorIconPrimary)
                }

            else ->
                if (action.isHighlighted) {
                    MaterialColors.getColor(view, R.attr.vkuiColorIconContrast)
                } else {
                    resolveActiveBackgroundColor(view, action)
                }
        }
    }

    /**
     * Full-row background color, set only for highlighted actions in LIST_COLORFUL_BG and using
     * the pale per-type color. Every other case returns null, and the row background stays as
     * inflated.
     */
    private fun resolveBgColor(view: android.view.View, action: Action): Int? {
        return when (type) {
            ActionsViewType.LIST_COLORFUL_BG ->
                if (action.isHighlighted) {
                    resolveInactiveBackgroundColor(view, action)
                } else {
                    null
                }

            else -> null
        }
    }

    /**
     * The when has no else and is used as a value, so it must cover every ActionType. A new action
     * type has to be added here and in resolveInactiveBackgroundColor for the code to compile.
     * CREATE_EMAIL and DICTATE_EMAIL share their colors.
     */
    private fun resolveActiveBackgroundColor(view: android.view.View, action: Action): Int {
        return when (action.type) {
            ActionType.CREATE_EMAIL -> MaterialColors.getColor(
                view,
                R.attr.mailAppColorLetterActiveActionsBackground
            )

            ActionType.DICTATE_EMAIL -> MaterialColors.getColor(
                view,
                R.attr.mailAppColorLetterActiveActionsBackground
            )

            ActionType.CREATE_CALL -> MaterialColors.getColor(
                view,
                R.attr.mailAppColorCallActiveActionsBackground
            )

            ActionType.CREATE_EVENT -> MaterialColors.getColor(
                view,
                R.attr.mailAppColorEventActiveActionsBackground
            )

            ActionType.CREATE_TASK -> MaterialColors.getColor(view, R.attr.mailAppColorSettingsIconPortal)
            ActionType.TO_MYSELF -> MaterialColors.getColor(view, R.attr.mailappColorIconMailToMyself)
            ActionType.CREATE_NOTE -> MaterialColors.getColor(
                view,
                R.attr.mailAppColorNotesActiveActionsBackground
            )
        }
    }

    private fun resolveInactiveBackgroundColor(view: android.view.View, action: Action): Int {
        return when (action.type) {
            ActionType.CREATE_EMAIL -> MaterialColors.getColor(view, R.attr.mailAppColorLetterActionsBackground)
            ActionType.DICTATE_EMAIL -> MaterialColors.getColor(view, R.attr.mailAppColorLetterActionsBackground)
            ActionType.CREATE_CALL -> MaterialColors.getColor(view, R.attr.mailAppColorCallBackground)
            ActionType.CREATE_EVENT -> MaterialColors.getColor(view, R.attr.mailAppColorEventActionsBackground)
            ActionType.CREATE_TASK -> MaterialColors.getColor(view, R.attr.mailAppColorSettingsPortalBackgroundAlpha)
            ActionType.TO_MYSELF -> MaterialColors.getColor(view, R.attr.mailAppColorCallActionsBackground)
            ActionType.CREATE_NOTE -> MaterialColors.getColor(view, R.attr.mailAppColorNotesActionsBackground)
        }
    }

    /**
     * Runs only for action types whose config form, from toConfigActionType, is listed in
     * actionWithHaptic. Any Throwable from performHapticFeedback is logged as a warning and not
     * rethrown.
     */
    private fun performHaptic(action: Action, view: android.view.View) {
        if (hapticConfig.actionWithHaptic.contains(action.type.toConfigActionType())) {
            try {
                view.performHapticFeedback(hapticConfig.hapticFeedbackValue)
                log.v("On perform haptic feedback, value: ${hapticConfig.hapticFeedbackValue}")
            } catch (error: Throwable) {
                log.w("On view:$view, perform haptic error", error)
            }
        }
    }

    private fun bindIcon(resources: Resources, icon: ImageView, action: Action) {
        val drawable = VectorDrawableCompat.create(
            resources,
            action.drawableResId,
            null,
        )
        if (drawable != null) {
            // Only LIST_NO_COLORFUL, which gets no icon circle, overrides the padding with 80% of
            // new_action_item_icon_padding, rounded. For example, 10px becomes 8px on each side.
            if (type == ActionsViewType.LIST_NO_COLORFUL) {
                val padding = (resources.getDimensionPixelSize(
                    R.dimen.new_action_item_icon_padding
                ) * 0.8f).roundToInt()
                icon.setPadding(padding, padding, padding, padding)
            }
            // mutate() gives this drawable its own state, so the tint does not reach other
            // drawables created from the same resource.
            drawable.mutate()
            DrawableCompat.setTint(drawable, resolveIconTint(icon, action))
            icon.setImageDrawable(drawable)
        }
    }

    private fun bindIconBackground(resources: Resources, icon: ImageView, action: Action) {
        val drawable = VectorDrawableCompat.create(
            resources,
            R.drawable.menu_icon_action_bg,
            null,
        )
        if (drawable != null) {
            val color = resolveBackgroundColor(icon, action)
            if (color != null) {
                drawable.mutate()
                DrawableCompat.setTint(drawable, color)
                icon.background = drawable
            }
        }
    }

    private fun bindActionBackground(
        resources: Resources,
        view: android.view.View,
        action: Action
    ) {
        val drawable = VectorDrawableCompat.create(
            resources,
            R.drawable.menu_action_bg,
            null,
        )
        if (drawable != null) {
            val color = resolveBgColor(view, action)
            if (color != null) {
                drawable.mutate()
                DrawableCompat.setTint(drawable, color)
                // action_background is made visible only here, so rows without a resolved color
                // keep it as the layout defines it.
                with(view.findViewById<ImageView>(R.id.action_background)) {
                    setImageDrawable(drawable)
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Shows the card and appends one row per action in list order. Rows already in actionsList are
     * not removed, and an empty list shows the card with no new rows.
     */
    override fun showActions(actions: List<Action>) {
        cardContainer.visibility = View.VISIBLE
        actions.forEach { action ->
            val view = createItemView(actionsList, action)
            actionsList.addView(view)
        }
    }

    private companion object {
        val log = Log.getLog("ColorfulListNewActions")
        /**
         * Drawable-state array passed to setImageState for highlighted icons, shared by all rows.
         */
        val highlightedState = intArrayOf(R.attr.hightlighted)
    }
}
