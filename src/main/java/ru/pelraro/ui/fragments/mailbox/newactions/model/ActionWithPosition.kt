/*
 * Pairs an Action with an integer position; equality compares both fields.
 */
package ru.pelraro.ui.fragments.mailbox.newactions.model

data class ActionWithPosition(
    val position: Int,
    val action: Action
)
