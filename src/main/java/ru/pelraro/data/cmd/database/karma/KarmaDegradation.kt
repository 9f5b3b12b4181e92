package ru.pelraro.data.cmd.database.karma

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Weight adds to the summed amount, e.g. 1 per message or a thread's unread count.
 */
@StabilityInferred(parameters = 0)
data class KarmaDegradation(
    val sender: String,
    val msgId: String,
    val weight: Int
)
