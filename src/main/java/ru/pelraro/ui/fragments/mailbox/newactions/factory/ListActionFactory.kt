/*
 * Builds actions for the plain list style with rect-shaped icons. It covers every ActionType,
 * including dictation, so it never returns null despite the nullable signature. All entries keep
 * the caller's highlight flag and carry no background or highlight text color. Titles match the
 * colorful list factory for the shared types, while view ids match both other factories.
 */
package ru.pelraro.ui.fragments.mailbox.newactions.factory

import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.newactions.model.Action
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionType

class ListActionFactory : ActionFactory {

    /**
     * The when is exhaustive without else, so adding an ActionType constant is a compile error
     * here until a branch is added. Branch order does not affect the result because each matches
     * one constant.
     */
    override fun createAction(name: ActionType, isHighlighted: Boolean): Action? {
        return when (name) {
            // Example: createAction(CREATE_EMAIL, false) returns the write-email action with
            // isHighlighted false, backgroundRes null and highlightedTextColorAttr at its default
            // null.
            ActionType.CREATE_EMAIL -> Action(
                titleResId = R.string.new_action_write_email,
                drawableResId = R.drawable.ic_new_email_action_rect,
                viewId = R.id.new_actions_create_email,
                type = ActionType.CREATE_EMAIL,
                isHighlighted = isHighlighted,
                backgroundRes = null
            )
            // The dictation icon comes from the ru.pelraro.mailapp resource class, not from
            // com.my.mail.R like the others.
            ActionType.DICTATE_EMAIL -> Action(
                titleResId = R.string.new_action_dictate_email,
                drawableResId = ru.pelraro.mailapp.R.drawable.ic_dictate_email_action_rect,
                viewId = R.id.new_actions_dictate_email,
                type = ActionType.DICTATE_EMAIL,
                isHighlighted = isHighlighted,
                backgroundRes = null
            )
            // The call action keeps the new_email_popup title string, the same one the colorful
            // factory uses.
            ActionType.CREATE_CALL -> Action(
                titleResId = R.string.new_email_popup_create_call,
                drawableResId = R.drawable.ic_video_call_action_rect,
                viewId = R.id.new_actions_create_call,
                type = ActionType.CREATE_CALL,
                isHighlighted = isHighlighted,
                backgroundRes = null
            )
            ActionType.CREATE_EVENT -> Action(
                titleResId = R.string.new_action_calendar_create_new_event,
                drawableResId = R.drawable.ic_calendar_action_rect,
                viewId = R.id.new_actions_create_new_calendar_event,
                type = ActionType.CREATE_EVENT,
                isHighlighted = isHighlighted,
                backgroundRes = null
            )
            ActionType.CREATE_TASK -> Action(
                titleResId = R.string.new_email_popup_create_new_task,
                drawableResId = R.drawable.ic_todo_action_rect,
                viewId = R.id.new_actions_create_new_task,
                type = ActionType.CREATE_TASK,
                isHighlighted = isHighlighted,
                backgroundRes = null
            )
            ActionType.TO_MYSELF -> Action(
                titleResId = R.string.mail_to_myself_from_shortcut,
                drawableResId = R.drawable.ic_email_to_myself_rect,
                viewId = R.id.new_actions_email_to_myself,
                type = ActionType.TO_MYSELF,
                isHighlighted = isHighlighted,
                backgroundRes = null
            )
            // As in every branch here, highlighting is carried only by isHighlighted; no highlight
            // color attribute is set.
            ActionType.CREATE_NOTE -> Action(
                titleResId = R.string.new_action_create_note,
                drawableResId = R.drawable.ic_new_note_action_rect,
                viewId = R.id.new_actions_create_note,
                type = ActionType.CREATE_NOTE,
                isHighlighted = isHighlighted,
                backgroundRes = null
            )
        }
    }
}
