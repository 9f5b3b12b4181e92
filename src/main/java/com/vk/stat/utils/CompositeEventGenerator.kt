package com.vk.stat.utils

import com.vk.stat.model.StatEvent

/**
 * Runs several generators (one per platform) in the given order. [generateEvent] gives the first
 * generator's result; [generateAll] gives every generator's result, each numbered in its own state.
 */
class CompositeEventGenerator(vararg generators: EventGenerator) : EventGenerator {

    val generators: List<EventGenerator> = generators.toList()

    override fun generateEvent(currentTimeMs: Long, event: StatEvent, state: EventState): EventData =
        generators.first().generateEvent(currentTimeMs, event, state)

    fun generateAll(currentTimeMs: Long, event: StatEvent, stateOf: (EventGenerator) -> EventState): List<EventData> =
        generators.map { it.generateEvent(currentTimeMs, event, stateOf(it)) }
}
