package com.vk.stat.utils

import com.vk.stat.model.StatEvent

/**
 * Turns a [StatEvent] into the JSON text of one platform; [state] numbers the events it makes.
 */
interface EventGenerator {
    fun generateEvent(currentTimeMs: Long, event: StatEvent, state: EventState): EventData
}
