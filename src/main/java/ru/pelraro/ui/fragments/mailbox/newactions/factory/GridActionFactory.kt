/*
 * Builds actions for the grid style, each with its own grid_menu_plus title and bottom-action
 * icon. Email, event, task and note keep the caller's highlight flag. They also carry a ripple
 * background plus a text-color attribute for the highlighted state. Call and to-myself are never
 * highlighted and get no styling; every other type yields null.
 */
package ru.pelraro.ui.fragments.mailbox.newactions.factory

import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.newactions.model.Action
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionType

class GridActionFactory : ActionFactory {

    /**
     * Example: createAction(CREATE_CALL, true) still returns isHighlighted false, while
     * createAction(CREATE_EVENT, true) returns true with the calendar ripple and its color
     * attribute.
     */
    override fun createAction(name: ActionType, isHighlighted: Boolean): Action? {
        // Unlike the two list factories, this when ends in else, so DICTATE_EMAIL and any
        // ActionType constant added later compile and return null without warning.
        return when (name) {
            // highlightedTextColorAttr holds a theme attribute id, marked @AttrRes on Action, not
            // a color value.
            ActionType.CREATE_EMAIL -> Action(
                titleResId = R.string.grid_menu_plus_create_email,
                drawableResId = R.drawable.ic_bottom_action_new_letter,
                viewId = R.id.new_actions_create_email,
                type = ActionType.CREATE_EMAIL,
                isHighlighted = isHighlighted,
                backgroundRes = R.drawable.bg_bottom_action_email_ripple,
                highlightedTextColorAttr = R.attr.vkuiColorTextAccent
            )
            // The highlight argument is ignored here and for TO_MYSELF, so neither can show as
            // highlighted in this style.
            ActionType.CREATE_CALL -> Action(
                titleResId = R.string.grid_menu_plus_create_call,
                drawableResId = R.drawable.ic_bottom_action_create_call,
                viewId = R.id.new_actions_create_call,
                type = ActionType.CREATE_CALL,
                isHighlighted = false,
                backgroundRes = null
            )
            ActionType.CREATE_EVENT -> Action(
                titleResId = R.string.grid_menu_plus_create_event,
                drawableResId = R.drawable.ic_bottom_action_create_event,
                viewId = R.id.new_actions_create_new_calendar_event,
                type = ActionType.CREATE_EVENT,
                isHighlighted = isHighlighted,
                backgroundRes = R.drawable.bg_bottom_action_calendar_ripple,
                highlightedTextColorAttr = R.attr.mailAppColorSettingsSecurity
            )
            ActionType.CREATE_TASK -> Action(
                titleResId = R.string.grid_menu_plus_create_task,
                drawableResId = R.drawable.ic_bottom_action_create_task,
                viewId = R.id.new_actions_create_new_task,
                type = ActionType.CREATE_TASK,
                isHighlighted = isHighlighted,
                backgroundRes = R.drawable.bg_bottom_action_create_task_ripple,
                highlightedTextColorAttr = R.attr.mailAppColorSettingsTasks
            )
            ActionType.TO_MYSELF -> Action(
                titleResId = R.string.grid_menu_plus_myself_email,
                drawableResId = R.drawable.ic_bottom_action_myself_mail,
                viewId = R.id.new_actions_email_to_myself,
                type = ActionType.TO_MYSELF,
                isHighlighted = false,
                backgroundRes = null
            )
            // Note uses the payments color attribute for its highlighted text.
            ActionType.CREATE_NOTE -> Action(
                titleResId = R.string.grid_menu_plus_create_note,
                drawableResId = R.drawable.ic_bottom_action_create_note,
                viewId = R.id.new_actions_create_note,
                type = ActionType.CREATE_NOTE,
                isHighlighted = isHighlighted,
                backgroundRes = R.drawable.bg_bottom_action_create_note_ripple,
                highlightedTextColorAttr = R.attr.mailAppColorSettingsPayments
            )
            else -> null
        }
    }
}
