/*
 * Wraps an OkHttp response so its download size can be counted and reported through
 * onDownloadingFinished. bytesRead starts from Content-Length. trackBody either reports at once or
 * rebuilds the response around a LengthTrackingSource that adds read bytes to bytesRead, and
 * totalBytes adds the header byte count.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.tagged.okhttp

import okhttp3.Response
import okhttp3.internal.http.RealResponseBody
import okio.buffer

class TrackedResponse(
    private val response: Response,
    private val onDownloadingFinished: (TrackedResponse) -> Unit
) {

    val code = response.code

    private var bytesRead: Long = parseContentLength() ?: 0L

    val totalBytes: Long
        get() {
            return bytesRead + response.headers.byteCount()
        }

    private fun parseContentLength(): Long? {
        return response.headers["Content-Length"]?.toLong()
    }

    fun trackBody(): Response {
        // A non-zero Content-Length is used as the size, so the body is not wrapped; a missing or
        // 0 header falls through to counting.
        if (bytesRead != 0L) {
            onDownloadingFinished(this)
            return response
        }
        return response.body?.let { body ->
            val source = LengthTrackingSource(body.source(),
                onDownloadingFinished = {
                    onDownloadingFinished(this)
                },
                lengthRecorder = { bytes ->
                    bytesRead += bytes
                }
            )
            response.newBuilder()
                .body(
                    RealResponseBody(
                        "${body.contentType()}",
                        body.contentLength(),
                        source.buffer()
                    )
                ).build()
        } ?: response
    }

}
