/*
 * Captures the ID, tag, path and size of a request for its traffic metric.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.tagged.okhttp

import okhttp3.Request

internal class TrackedRequest(
    val id: String,
    val tag: String,
    request: Request
) {
    val path = request.url.pathSegments.first().let {
        // A URL with path "/" has one empty segment and maps to "/", while "/v1/users" becomes
        // "v1/users".
        if (it.isEmpty()) {
            "/"
        } else {
            request.url.pathSegments.joinToString("/")
        }
    }

    val size by lazy {
        val bodySizeIfNotStreaming = request.body?.contentLength()?.coerceAtLeast(0L) ?: 0L
        bodySizeIfNotStreaming + request.headers.byteCount()
    }
}
