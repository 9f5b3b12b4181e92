/*
 * Turns one stat event into the JSON text of a single platform, reading the next id and the
 * back-references from the given EventState and writing the new event back into it. nextId only
 * reads, and the id is claimed by update at the end, so calls that share one state must not
 * overlap or they get the same id.
 */
package com.vk.stat.utils

import com.google.gson.JsonObject
import com.vk.stat.model.ProductStatEvent
import com.vk.stat.model.StatDevNullEvent
import com.vk.stat.model.StatEvent
import com.vk.stat.scheme.GsonCreator
import com.vk.stat.scheme.SchemeStat

/**
 * Generator of the main scheme for [platform]: product events become
 * [SchemeStat.EventProductMain], dev-null events a custom event of their item. Other events give
 * empty data (nothing to send).
 */
class VkEventGenerator(private val platform: String) : EventGenerator {

    private val gson by lazy { GsonCreator.create() }

    override fun generateEvent(currentTimeMs: Long, event: StatEvent, state: EventState): EventData {
        // Example: 1500 ms gives the string "1500000".
        val timestamp = (currentTimeMs * 1000).toString() // ms to micro
        // With lastId 4 this is 5, and it stays 5 until update below records it.
        val id = state.nextId()
        val json = when (event) {
            is ProductStatEvent -> {
                val product = SchemeStat.EventProductMain.create(
                    id = id,
                    timestamp = timestamp,
                    screen = event.screen,
                    prevEventId = state.prevEventId(),
                    prevNavGoEventId = state.prevNavGoEventId(),
                    payload = event.event,
                )
                gson.toJson(product)
            }
            is StatDevNullEvent -> {
                // Built by hand: the item goes under type_dev_null_item, next to id, timestamp and
                // type.
                val custom = JsonObject().apply {
                    addProperty("id", id)
                    addProperty("timestamp", timestamp)
                    add("type", gson.toJsonTree(event.type()))
                    add("type_dev_null_item", gson.toJsonTree(event.event))
                }
                gson.toJson(custom)
            }
            else -> return EventData("", Platform(platform))
        }
        // Every written event becomes prevEvent; only a TypeNavgo product event also moves
        // prevNavGoEvent. The else branch returns before this, so the state stays unchanged.
        state.update(EventState.State(id, timestamp, isNavGo = event is ProductStatEvent && event.event is SchemeStat.TypeNavgo))
        return EventData(json, Platform(platform))
    }
}
