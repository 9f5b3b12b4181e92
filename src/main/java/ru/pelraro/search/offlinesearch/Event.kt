package ru.pelraro.search.offlinesearch

import kotlin.jvm.JvmField

/**
 * Kind of change of an indexed row.
 */
public enum class EventType { CREATE, UPDATE, DELETE }

/**
 * A committed change of rows of an indexed table; ids are joined with "/".
 */
public data class EventData(
    @JvmField val table: String,
    @JvmField val ids: String,
    @JvmField val type: EventType
)

/**
 * Listener of committed index changes, registered in MSInterop.callbacks.
 */
public fun interface EventCallback {
    public operator fun invoke(event: EventData)
}
