package ru.pelraro.ui.fragments.mailbox

import com.my.mail.R

/**
 * What the main button of the reply menu does and how it looks: create a note, reply to all or
 * reply to the sender.
 */
sealed class ReplyMenuMainButtonState(
    val titleRes: Int,
    val tagRes: Int,
    val iconDrawableRes: Int,
    val backgroundColorRes: Int
) {

    class CreateNoteButtonState private constructor() : ReplyMenuMainButtonState(
        R.string.create_note_from_mail,
        R.string.new_action_create_note,
        R.drawable.ic_action_reply_create_note,
        R.color.bg_fab
    ) {
        companion object {
            val instance = CreateNoteButtonState()
        }
    }

    class ReplyAllButtonState private constructor() : ReplyMenuMainButtonState(
        R.string.mailbox_reply_all_to_all,
        R.string.mailbox_reply_all_to_all,
        R.drawable.ic_action_reply_all,
        R.color.bg_fab
    ) {
        companion object {
            val instance = ReplyAllButtonState()
        }
    }

    class ReplyButtonState private constructor() : ReplyMenuMainButtonState(
        R.string.mailbox_reply_all_to_sender,
        R.string.tag_reply_to_sender,
        R.drawable.ic_action_reply,
        R.color.bg_fab
    ) {
        companion object {
            val instance = ReplyButtonState()
        }
    }
}
