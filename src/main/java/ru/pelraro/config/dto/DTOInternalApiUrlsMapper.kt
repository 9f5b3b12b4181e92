/*
 * Converts a map of keys to handler names into a map of InternalApiHandler values under the same
 * keys, keeping only entries whose handler name is recognized and logging a warning for each other
 * one.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.util.log.Log

class DTOInternalApiUrlsMapper :
        DTOMapper<Map<String, String>, Map<String, Configuration.InternalApiHandler>> {

    override fun mapEntity(input: Map<String, String>): Map<String, Configuration.InternalApiHandler> {
        val map = mutableMapOf<String, Configuration.InternalApiHandler>()
        input.forEach { (key, value) ->
            val handler = mapHandlers(value)
            if (handler != null) {
                map[key] = handler
            } else {
                LOG.w("Invalid handler name: $value!")
            }
        }
        return map
    }

    /**
     * Only the exact string "Payments" maps to a handler; any other name, including "payments",
     * returns null, so mapEntity skips that entry.
     */
    private fun mapHandlers(name: String) = when (name) {
        "Payments" -> Configuration.InternalApiHandler.PAYMENTS
        else -> null
    }

    companion object {
        private val LOG = Log.getLog("DTOInternalApiUrlsMapper")
    }
}
