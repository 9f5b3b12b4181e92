/*
 * Checks whether a url is a push "open" url and, if so, requests it on a background thread. The
 * outcome is only logged as a response code or a warning, and execute returns to the caller at
 * once.
 */
package ru.pelraro.util.push

import android.content.Context
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import ru.pelraro.util.PushAnalyticUrlData
import ru.pelraro.util.log.Log

/**
 * Reports the opening of a push by requesting its analytic "open" url, in the background.
 */
object AnalyticUrlRequest {

    private val LOG = Log.getLog("AnalyticUrlRequest")
    /**
     * A single worker thread runs the reports one at a time, in the order they were submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun execute(context: Context, url: String) {
        // Null means the url is not a push analytic url. It is logged at debug level and no
        // request is sent.
        val data = PushAnalyticUrlData.fromUrl(url)
        if (data == null) {
            LOG.d("Not a push open url: $url")
            return
        }
        executor.execute {
            try {
                // Reading responseCode is what sends the request. Both timeouts are set before
                // that, so a stalled server gives up after 15 seconds for connecting and another
                // 15 for reading.
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.connectTimeout = TIMEOUT_MS
                    connection.readTimeout = TIMEOUT_MS
                    LOG.d("Push open reported for campaign ${data.campaignId}: ${connection.responseCode}")
                } finally {
                    // Disconnecting in finally releases the connection even when reading the code
                    // throws.
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // Any failure, including a malformed url, is only logged. The report is not
                // retried.
                LOG.w("Push open report failed", e)
            }
        }
    }

    private const val TIMEOUT_MS = 15_000
}
