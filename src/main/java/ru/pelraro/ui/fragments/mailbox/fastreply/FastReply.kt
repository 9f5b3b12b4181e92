/*
 * Pairs reply text with an optional untyped attached object.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

data class FastReply(
    val text: String,
    val obj: Any?
)
