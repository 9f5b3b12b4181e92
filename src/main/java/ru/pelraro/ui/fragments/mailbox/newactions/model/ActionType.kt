/*
 * Seven action kinds; each factory turns one into an Action or null.
 */
package ru.pelraro.ui.fragments.mailbox.newactions.model

enum class ActionType {
    CREATE_EMAIL,
    DICTATE_EMAIL,
    CREATE_CALL,
    CREATE_EVENT,
    CREATE_TASK,
    TO_MYSELF,
    CREATE_NOTE
}
