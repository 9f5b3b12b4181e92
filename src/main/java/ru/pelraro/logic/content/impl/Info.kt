/*
 * Per-login IMAP state: the switch time and whether the load event was already sent.
 */
package ru.pelraro.logic.content.impl

data class Info(
    val isMessagesLoadDoneSent: Boolean,
    val timestamp: Long
)
