/*
 * Lists three group-action kinds as constants with no data or behavior.
 */
package ru.pelraro.logic.cmd

enum class GroupAction {
    MOVE_SPAM,
    UNSUBSCRIBE,
    UNSUBSCRIBE_AND_DELETE
}
