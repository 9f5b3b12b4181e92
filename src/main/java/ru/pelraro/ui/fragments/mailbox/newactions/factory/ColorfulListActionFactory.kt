/*
 * Builds actions for the colorful list style from the _v3 icon set. They reuse the same title
 * strings as the list factory and the same view ids as the other factories. Every supported type
 * keeps the caller's highlight flag, and none gets a background or highlight text color. Dictation
 * is not offered here and yields null.
 */
package ru.pelraro.ui.fragments.mailbox.newactions.factory

import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.newactions.model.Action
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionType

class ColorfulListActionFactory : ActionFactory {

    /**
     * The when has no else branch, so a new ActionType constant stops this from compiling until a
     * case is added here. Example: createAction(CREATE_TASK, true) returns the task action with
     * isHighlighted true and both optional styling fields null.
     */
    override fun createAction(name: ActionType, isHighlighted: Boolean): Action? {
        return when (name) {
            // backgroundRes is passed as null explicitly, which matches its default;
            // highlightedTextColorAttr is left at its default null.
            ActionType.CREATE_EMAIL -> Action(
                titleResId = R.string.new_action_write_email,
                drawableResId = R.drawable.ic_action_compose_email_v3,
                viewId = R.id.new_actions_create_email,
                type = ActionType.CREATE_EMAIL,
                isHighlighted = isHighlighted,
                backgroundRes = null
            )
            ActionType.CREATE_CALL -> Action(
                titleResId = R.string.new_email_popup_create_call,
                drawableResId = R.drawable.ic_action_create_call_v3,
                viewId = R.id.new_actions_create_call,
                type = ActionType.CREATE_CALL,
                isHighlighted = isHighlighted,
                backgroundRes = null
            )
            ActionType.CREATE_EVENT -> Action(
                titleResId = R.string.new_action_calendar_create_new_event,
                drawableResId = R.drawable.ic_action_create_event_v3,
                viewId = R.id.new_actions_create_new_calendar_event,
                type = ActionType.CREATE_EVENT,
                isHighlighted = isHighlighted,
                backgroundRes = null
            )
            ActionType.CREATE_TASK -> Action(
                titleResId = R.string.new_email_popup_create_new_task,
                drawableResId = R.drawable.ic_action_create_task_v3,
                viewId = R.id.new_actions_create_new_task,
                type = ActionType.CREATE_TASK,
                isHighlighted = isHighlighted,
                backgroundRes = null
            )
            ActionType.TO_MYSELF -> Action(
                titleResId = R.string.mail_to_myself_from_shortcut,
                drawableResId = R.drawable.ic_action_myself_email_v3,
                viewId = R.id.new_actions_email_to_myself,
                type = ActionType.TO_MYSELF,
                isHighlighted = isHighlighted,
                backgroundRes = null
            )
            ActionType.CREATE_NOTE -> Action(
                titleResId = R.string.new_action_create_note,
                drawableResId = R.drawable.ic_action_create_note_v3,
                viewId = R.id.new_actions_create_note,
                type = ActionType.CREATE_NOTE,
                isHighlighted = isHighlighted,
                backgroundRes = null
            )
            // Callers must handle null: this style has no dictation entry, unlike the list
            // factory.
            ActionType.DICTATE_EMAIL -> null
        }
    }
}
