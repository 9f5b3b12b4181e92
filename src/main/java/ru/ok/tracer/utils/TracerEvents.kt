/*
 * Records named timing events in a process-wide list that only grows, and passes each new event to
 * every registered listener. Each dispatch stamps the event with elapsedRealtime, appends it, and
 * then calls the listeners with the whole list and the new event. A listener added later first
 * gets every stored event replayed to it. getSlowEventDuration finds the latest event with a given
 * name and returns its duration only when it exceeds a threshold.
 */
package ru.ok.tracer.utils

import android.os.SystemClock
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

object TracerEvents {

    fun interface Listener {
        fun onEvent(events: List<Event>, first: Event)
    }

    data class Event(
        val name: String,
        val eventTsRealtime: Long = SystemClock.elapsedRealtime(),
        val eventDuration: Long = -1L,
    )

    private val events = CopyOnWriteArrayList<Event>()
    private val listeners = CopyOnWriteArraySet<Listener>()

    @JvmStatic
    fun dispatchEvent(
        eventName: String,
        duration: Long = -1L,
    ) {
        val event = Event(eventName, eventDuration = duration)
        events.add(event)
        listeners.forEach {
            // The live list is passed, so its contents can grow after this call.
            it.onEvent(events, event)
        }
    }

    fun reportAnr(duration: Long) {
        dispatchEvent("app_anr", duration)
    }

    fun reportActivityCreated() {
        dispatchEvent("activity_created")
    }

    fun reportActivityPostResumed() {
        dispatchEvent("activity_post_resumed")
    }

    fun reportAppStartBegin() {
        dispatchEvent("app_start_begin")
    }

    fun reportAppStartEnd() {
        dispatchEvent("app_start_end")
    }

    fun reportAppFirstActivityCreated() {
        dispatchEvent("app_first_activity_created")
    }

    fun reportAppFreeze(duration: Long) {
        dispatchEvent("app_freeze", duration)
    }

    fun findLastEvent(eventName: String): Event? {
        return events.lastOrNull { it.name == eventName }
    }

    // Events without a duration (-1) are measured from startMs to the event timestamp.
    fun getSlowEventDuration(interestingEvent: String, interestingDuration: Long, startMs: Long): Long? {
        return findLastEvent(interestingEvent)
            ?.let {
                // An event stamped before startMs is rejected even if a matching name exists.
                if (it.eventTsRealtime < startMs) return@getSlowEventDuration null
                val duration = if (it.eventDuration != -1L) {
                    it.eventDuration
                } else {
                    // For example, a timestamp of 5000 with startMs 3000 gives 2000, which a
                    // threshold of 2000 turns into null because the check is strictly greater.
                    it.eventTsRealtime - startMs
                }
                duration
            }
            ?.takeIf { it > interestingDuration }
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
        // Each replay call gets the full list plus one stored event, in insertion order.
        events.forEach {
            listener.onEvent(events, it)
        }
    }
}
