/*
 * Wraps an okio Source to report the size of each read that returned data, and to signal when the
 * stream is closed.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.tagged.okhttp

import okio.Buffer
import okio.Source
import okio.Timeout

internal class LengthTrackingSource(
    private val source: Source,
    private val onDownloadingFinished: () -> Unit,
    private val lengthRecorder: (Long) -> Unit
) : Source {

    override fun timeout(): Timeout = source.timeout()

    override fun read(sink: Buffer, byteCount: Long): Long {
        val read = source.read(sink, byteCount)
        if (read > 0) {
            lengthRecorder(read)
        }
        return read
    }

    override fun close() {
        // If the delegate's close throws, the finish callback is skipped.
        source.close()
        onDownloadingFinished()
    }
}
