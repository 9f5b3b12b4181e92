/*
 * Defines the names of performance events, measured from startup to the mail list, for application
 * init, activity creation, and loading or opening a mail. Fixed names are constants, while
 * per-item names are built by the helpers below, which append an identifier so that parallel
 * measurements of different mails or images don't share a key.
 */
package ru.pelraro.analytics

object PerformanceEvents {
    const val SLIDE_LOAD_MAILS_LIST_FROM_START = "slide_load_mails_list_from_start"
    const val SLIDE_OPEN_MAILS_LIST_FROM_START = "slide_open_mails_list_from_start"
    const val PORTAL_LOAD_MAILS_LIST_FROM_START = "portal_load_mails_list_from_start"
    const val PORTAL_OPEN_MAILS_LIST_FROM_START = "portal_open_mails_list_from_start"
    const val LOAD_ITEMS_FROM_UI_REQUESTED = "load_items_from_ui_requested"
    const val FETCHED_ITEMS_FROM_SERVER = "fetched_items_from_server"
    const val SELECT_MAIL_CONTENT = "select_mail_content"
    /**
     * Private, so the only way to get this name is the getSelectMailFinish helper, which always
     * adds a message id suffix.
     */
    private const val SELECT_MAIL_CONTENT_FINISH = "select_mail_content_finish"
    const val MAIL_APPLICATION_INIT_START = "mail_application_init_start"
    const val MAIL_APPLICATION_INIT_END = "mail_application_init_end"
    const val LOAD_INLINE_IMAGE = "load_inline_image"
    const val LOAD_MAIL_FROM_LIST = "load_mail_from_list"
    const val LOAD_MAIL_FROM_PUSH = "load_mail_from_push"
    const val CHANGE_MAILBOX_PROFILE = "change_mailbox_profile"
    const val FIRST_ACTIVITY_CREATE = "first_activity_create"
    const val READ_ACTIVITY_CREATE = "read_activity_create"
    const val OPEN_MAIL_FROM_PUSH = "open_mail_from_push"
    const val OPEN_MAIL_FROM_LIST = "open_mail_from_list"

    /**
     * The literal prefix equals LOAD_INLINE_IMAGE plus an underscore, and the URL is replaced by
     * its String.hashCode, which may be negative and so add a minus sign, as in
     * load_inline_image_-1234.
     */
    @JvmStatic
    fun getLoadInlineImage(url: String): String {
        return "load_inline_image_" + url.hashCode()
    }

    /**
     * For message id 42 this gives load_mail_from_list_42, and the other message helpers follow
     * the same prefix-underscore-id pattern.
     */
    @JvmStatic
    fun getLoadMailFromList(messageId: String): String {
        return LOAD_MAIL_FROM_LIST + "_" + messageId
    }

    @JvmStatic
    fun getLoadMailFromPush(messageId: String): String {
        return LOAD_MAIL_FROM_PUSH + "_" + messageId
    }

    @JvmStatic
    fun getOpenMailFromList(messageId: String): String {
        return OPEN_MAIL_FROM_LIST + "_" + messageId
    }

    @JvmStatic
    fun getOpenMailFromPush(messageId: String): String {
        return OPEN_MAIL_FROM_PUSH + "_" + messageId
    }

    @JvmStatic
    fun getSelectMail(messageId: String): String {
        return SELECT_MAIL_CONTENT + "_" + messageId
    }

    @JvmStatic
    fun getSelectMailFinish(messageId: String): String {
        return SELECT_MAIL_CONTENT_FINISH + "_" + messageId
    }
}
