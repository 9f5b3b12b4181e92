/*
 * Lists the ways a new-mail screen can be opened, and each way carries the name sent to analytics.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

enum class WayToOpenNewEmail(val analyticsName: String) {
    NEW_EMAIL_POPUP_WRITE_EMAIL("new_email_popup_write_email"),
    NEW_EMAIL_POPUP_EMAIL_TO_MYSELF("new_email_popup_email_to_myself"),
    NEW_EMAIL_POPUP_CONTACT_CLICKED("new_email_popup_contact_clicked"),
    NEW_ACTION_DIALOG_WRITE_EMAIL("new_action_dialog_write_email"),
    NEW_ACTION_DIALOG_EMAIL_TO_MYSELF("new_action_dialog_email_to_myself"),
    NEW_ACTION_DIALOG_CONTACT_CLICKED("new_action_dialog_contact_clicked"),
    FAB_BUTTON("fab"),
    REPLY("reply"),
    SMART_REPLY("smart_reply"),
    SMART_REPLY_FROM_PUSH("smart_reply_from_push"),
    FORWARD("forward"),
    REDIRECT("redirect"),
    DRAFT("draft"),
    FROM_SHORTCUT_TO_MYSELF("from_shortcut_to_myself"),
    SHARE_WITH_MYSELF("share_with_myself"),
    OTHER("other");

    companion object {
        @JvmStatic
        fun from(str: String): WayToOpenNewEmail? {
            return parse(str)
        }


        /**
         * Matches the constant name, not analyticsName. For example, "FAB_BUTTON" gives FAB_BUTTON
         * but "fab" gives null, and any unknown string gives null instead of throwing.
         */
        fun parse(str: String): WayToOpenNewEmail? {
            var result: WayToOpenNewEmail? = null
            try {
                result = valueOf(str)
            } catch (e: IllegalArgumentException) {
                // this is ok
            }
            return result
        }
    }
}
