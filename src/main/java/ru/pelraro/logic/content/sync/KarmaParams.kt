/*
 * Pairs a sender with a message id.
 */
package ru.pelraro.logic.content.sync

data class KarmaParams(val sender: String, val msgId: String)
