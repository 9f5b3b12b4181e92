/*
 * Flattens a tagged network request metric into a string map for sending. The tag, a normalized
 * path and the HTTP code are always present. After that come either error fields or, for requests
 * without an error, duration and size fields with bucket categories. The metric's extras are added
 * last and never override a key that is already set.
 */
package ru.pelraro.appmetricstracker.internal.sender.mappers

import java.util.concurrent.TimeUnit
import ru.pelraro.appmetricstracker.api.sender.MetricsDataMapper
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.TaggedTrafficDurationBucketizer
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.TaggedTrafficSizeBucketizer
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.RequestError
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedTrafficMetric

internal object TaggedTrafficMapper : MetricsDataMapper<TaggedTrafficMetric> {

    private val SPECIAL_CHARACTERS: Regex = Regex("[-_.!~*'() ]")

    override fun toMetricData(value: TaggedTrafficMetric): Map<String, String> {
        val data = mutableMapOf<String, String>()

        data["tag"] = value.tag
        data["path"] = buildPath(value.path)
        // A responseCode of -1 becomes "not_received", while any other value, such as 404, becomes
        // its digits, "404".
        data["http_code"] =
            if (value.responseCode != -1) value.responseCode.toString() else "not_received"

        when (val error = value.error) {
            is RequestError.Timeout -> {
                data["error_type"] = "timeout"
            }
            is RequestError.Network -> {
                data["error_type"] = "network"
            }
            is RequestError.Parse -> {
                data["error_type"] = "parse"
                // Parse errors also record the code of their reason, and app errors record their
                // reason string under "error".
                data["reason"] = error.reason.code
            }
            is RequestError.App -> {
                data["error_type"] = "app"
                data["error"] = error.reason
            }
            // Only requests that finished without an error get duration and size data.
            null -> {
                // This conversion truncates, so 1999 ms gives "1".
                data["duration_sec"] = TimeUnit.MILLISECONDS.toSeconds(value.durationMs).toString()
                data["duration_category"] = TaggedTrafficDurationBucketizer
                        .instance
                        .bucketize(value.durationMs)

                val rx = value.responseSize
                val tx = value.requestSize
                val total = tx + rx

                with(TaggedTrafficSizeBucketizer.instance) {
                    data["size_rx_kb"] = (rx / 1024).toString()
                    data["size_rx_category"] = bucketize(rx)
                    data["size_tx_kb"] = (tx / 1024).toString()
                    data["size_tx_category"] = bucketize(tx)
                    data["size_total_kb"] = (total / 1024).toString()
                    data["size_total_category"] = bucketize(total)
                }
            }
        }

        // An extra is dropped if its key or value is blank, or if its key was already set above.
        data.putAll(value.extras.filter { it.key.isNotBlank() && !data.containsKey(it.key) && it.value.isNotBlank() })

        return data
    }

    /**
     * For example, "/api/v1/User-Info/" splits into api, v1 and User-Info, which are normalized
     * and joined as "api__v1__user_info".
     */
    private fun buildPath(path: String): String {
        return path.split("/")
                .filter { it.isNotBlank() }
                .normalizeSegments()
                .joinToString("__")
    }

    private fun List<String>.normalizeSegments(): List<String> {
        // Each segment is lowercased, and every character in SPECIAL_CHARACTERS becomes an
        // underscore, so "a.b c" becomes "a_b_c".
        return map { it.lowercase().replace(SPECIAL_CHARACTERS, "_") }
    }
}
