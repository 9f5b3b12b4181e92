package ru.pelraro.logic.helpers

/**
 * Helpers the app itself reads or writes, by their index among the account's helpers.
 */
enum class HelperType(val index: Int) {
    THREAD_HELPER(1),
    TO_MYSELF_METATHREAD_HELPER(2),
    CREATE_EVENT_FROM_EMAIL_HELPER(3),
    SECURITY_CHECKUP_HELPER(4),
    RECEIPT_VIEW_HELPER(5),
}
