package ru.pelraro.logic.content

/**
 * Why a folder refresh did not deliver new items; [isCommandError] marks the failures of the
 * refresh command itself, which a retry may cure.
 */
enum class HeaderEventError(val isCommandError: Boolean) {
    NULL(false),
    CANCELED(false),
    NOT_MODIFIED(false),
    NOT_EXECUTED(false),
    FOLDER_ACCESS_DENIED(false),
    IMAP_ACTIVATION_NOT_READY(false),
    ERROR_RETRY_LIMIT_EXCEEDED(true),
    ERROR(true),
    UNDEFINED(false),
}
