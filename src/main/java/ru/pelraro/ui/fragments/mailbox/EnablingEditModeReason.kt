package ru.pelraro.ui.fragments.mailbox

/**
 * Why the mail list entered the edit (selection) mode; reported to analytics.
 */
enum class EnablingEditModeReason {
    AVATAR_TAP,
    LONG_ITEM_CLICK,
    META_THREAD_EDIT,
    META_THREAD_SELECT_ALL
}
