/*
 * Accepts an event only when it is a SakStatEvent and refuses every other StatEvent.
 */
package com.vk.stat.sak

import com.vk.stat.model.StatEvent
import com.vk.stat.sak.model.SakStatEvent
import com.vk.stat.utils.EventFilter

/**
 * Lets the SAK events through.
 */
class SakEventFilter : EventFilter {
    override fun isAllowed(event: StatEvent): Boolean = event is SakStatEvent
}
