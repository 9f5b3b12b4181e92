package ru.pelraro.util.analytics.logger.radar

import java.io.Serializable

/**
 * One radar event: its name, the account it belongs to (null or empty when none was given) and
 * its params. Kept in the events file by RadarEventStoreImpl until uploaded.
 */
class RadarEvent(
    val name: String,
    val account: String?,
    params: Map<*, *>
) : Serializable {

    /**
     * A copy of the params with string keys, so later changes to the caller's map do not reach
     * the stored event.
     */
    val params: Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
        params.forEach { (key, value) -> put(key.toString(), value) }
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
