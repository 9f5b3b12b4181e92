package ru.pelraro.ui.fragments.mailbox

/**
 * Why the mail list left the edit (selection) mode; reported to analytics.
 */
enum class DisablingEditModeReason {
    ACTION_PERFORMED,
    LAST_ITEM_CLICK,
    META_THREAD_CANCEL_EDIT,
    META_THREAD_DELETE_ALL,
    META_THREAD_MARK_ALL_READ,
    META_THREAD_UNSELECT_ALL,
    SOFT_BACK_BUTTON,
    SYSTEM_BACK_BUTTON,
    TOOLBAR_UNSELECT_ALL
}
