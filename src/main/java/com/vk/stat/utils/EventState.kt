package com.vk.stat.utils

/**
 * Numbering of the events of one platform: each event gets the next id and refers to the id of
 * the event before it and of the last navigation ("go") event.
 */
class EventState {

    /** What is kept of the last written event. */
    data class State(
        val id: Int,
        val timestamp: String,
        val isNavGo: Boolean = false,
    )

    private var lastId = 0
    private var prevEvent: State? = null
    private var prevNavGoEvent: State? = null

    @Synchronized
    fun nextId(): Int = lastId + 1

    @Synchronized
    fun prevEventId(): Int? = prevEvent?.id

    @Synchronized
    fun prevNavGoEventId(): Int? = prevNavGoEvent?.id

    @Synchronized
    fun update(state: State) {
        lastId = maxOf(lastId, state.id)
        prevEvent = state
        if (state.isNavGo) prevNavGoEvent = state
    }
}
