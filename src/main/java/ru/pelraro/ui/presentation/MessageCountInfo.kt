/*
 * Pairs a sender count with a message count for one result.
 */
package ru.pelraro.ui.presentation

data class MessageCountInfo(val sendersCount: Int, val messagesCount: Int)
