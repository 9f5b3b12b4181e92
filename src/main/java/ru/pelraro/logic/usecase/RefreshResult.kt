package ru.pelraro.logic.usecase

/**
 * Outcome of the last refresh of a list of items.
 */
enum class RefreshResult {
    NONE,
    SUCCESS,
    ERROR_NO_NETWORK,
    ERROR_CAN_RETRY,
    ERROR_UNEXPECTED,
    IMAP_ACTIVATION_IN_PROGRESS,
}
