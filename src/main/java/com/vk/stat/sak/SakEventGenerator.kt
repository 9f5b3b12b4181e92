/*
 * Converts SAK stat events into JSON event data tagged with the SAK platform. generateEvent checks
 * the event's type and delegates to buildEventData. That method draws ids from the shared
 * EventState, records the new event back into it, and serializes with a lazily created Gson.
 */
package com.vk.stat.sak

import com.vk.stat.model.StatEvent
import com.vk.stat.sak.model.SakStatEvent
import com.vk.stat.sak.scheme.GsonCreator
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.stat.utils.EventData
import com.vk.stat.utils.EventGenerator
import com.vk.stat.utils.EventState
import com.vk.stat.utils.Platform

class SakEventGenerator : EventGenerator {

    /**
     * The Gson instance is created on the first serialization and then reused by later events.
     */
    private val gson = lazy {
        GsonCreator.create()
    }

    private fun buildEventData(currentTimeMs: Long, event: SakStatEvent, state: EventState): EventData {
        // The ids are read before the state update, so the previous ids point to the earlier
        // event; a time of 1500 ms becomes the timestamp "1500000" in microseconds.
        val eventProduct = SchemeStatSak.EventProductMain.create(
            event_id = state.nextId(),
            timestamp = (currentTimeMs * 1000).toString(), // ms to micro
            screen = event.screen,
            prev_event_id = state.prevEventId(),
            prev_nav_go_event_id = state.prevNavGoEventId(),
            log_item = event.event
        )

        // The state is updated after the product is built, so the next event's previous id refers
        // to this one.
        state.update(
            EventState.State(
                eventProduct.id,
                eventProduct.timestamp
            )
        )

        return EventData(
            data = gson.value.toJson(eventProduct),
            platform = Platform(SAK_PLATFORM)
        )
    }

    override fun generateEvent(
        currentTimeMs: Long,
        event: StatEvent,
        state: EventState
    ): EventData {
        // Non-SAK events and any thrown error both produce an empty data string, and nothing is
        // propagated to the caller.
        return try {
            if (event is SakStatEvent) {
                buildEventData(currentTimeMs, event, state)
            } else {
                EventData("", Platform(SAK_PLATFORM))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            EventData("", Platform(SAK_PLATFORM))
        }
    }

    companion object {
        const val SAK_PLATFORM = "SAK"
    }
}
