/*
 * Maps a trusted URL key to its configured internal API handler, or to null when the key is blank
 * or matches no entry. The scan returns the value of the first key that is equal to the given one.
 */
package ru.pelraro.util

import ru.pelraro.config.Configuration

class InternalApiUrlsHandlersMatcher(private val configuration: Configuration) {
    fun findHandler(trustedUrlKey: String): Configuration.InternalApiHandler? {
        if (trustedUrlKey.isBlank()) {
            return null
        }

        val internalApiUrlsHandlers = configuration.internalApiUrlsHandlers
        for ((key, value) in internalApiUrlsHandlers) {
            if (key == trustedUrlKey) {
                return value
            }
        }
        return null
    }
}
