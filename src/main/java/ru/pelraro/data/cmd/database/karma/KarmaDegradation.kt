/*
 * Holds one sender penalty: the sender, the message id it comes from, and the weight it adds.
 */
package ru.pelraro.data.cmd.database.karma


data class KarmaDegradation(
    val sender: String,
    val msgId: String,
    val weight: Int
)
