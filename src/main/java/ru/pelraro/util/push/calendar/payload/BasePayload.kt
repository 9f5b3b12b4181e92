/*
 * Shared base for payloads: it holds the action and the raw map, and answers metadata lookups
 * directly from that map.
 */
package ru.pelraro.util.push.calendar.payload

import ru.pelraro.util.push.calendar.Action

abstract class BasePayload(
    override val action: Action,
    val payload: Map<String, String>
) : Payload {

    override fun getMetaData(key: String): String? = payload[key]
    override val allMetaData: Map<String, String> get() = payload
}
