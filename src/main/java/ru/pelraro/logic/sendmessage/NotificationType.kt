package ru.pelraro.logic.sendmessage

/**
 * State of a message being sent, as the sending notification and snack bar show it.
 */
enum class NotificationType {
    WAITING,
    SENDING,
    SENT,
    ERROR,
    SKIPPABLE_ERROR,
    OUTDATED,
    LOGOUT,
}
