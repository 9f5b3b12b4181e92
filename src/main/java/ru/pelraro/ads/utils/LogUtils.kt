/*
 * Sends a message to d whole, or as consecutive 3200-character chunks, one call per chunk.
 */
package ru.pelraro.ads.utils

import ru.pelraro.util.log.Logger

fun Logger.logChunked(message: String, byChunksOnSizeLimit: Boolean) {
    if (byChunksOnSizeLimit) {
        message.chunked(3200).forEach {
            d(it)
        }
    }
    else {
        d(message)
    }
}
