package com.vk.stat.utils

import com.vk.stat.model.StatEvent

/**
 * Lets an event through when any of its filters lets it through.
 */
class CompositeEventFilter(vararg filters: EventFilter) : EventFilter {

    private val filters = filters.toList()

    override fun isAllowed(event: StatEvent): Boolean = filters.any { it.isAllowed(event) }
}
