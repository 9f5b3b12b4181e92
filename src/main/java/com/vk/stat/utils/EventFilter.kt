package com.vk.stat.utils

import com.vk.stat.model.StatEvent

/**
 * Decides whether an event is saved at all.
 */
interface EventFilter {
    fun isAllowed(event: StatEvent): Boolean
}
