/*
 * Wraps a WebViewInlineImageDownloader and measures one batch of inline image loads, delegating
 * everything except openStream and reset. Each successful openStream records a per-key duration
 * and byte count and moves the shared end time, while the first call after a reset fixes the start
 * time. reset forwards to the wrapped downloader, may send one aggregated metric, and then clears
 * the map and both times for the next batch.
 */
package ru.pelraro.imageloader.downloader

import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

import ru.pelraro.analytics.PerformanceEvents
import ru.pelraro.analytics.metric.InlineImageDownloadMetric
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.api.clearStartTime
import ru.pelraro.appmetricstracker.api.markStartTime
import ru.pelraro.appmetricstracker.api.measureTime
import ru.pelraro.ui.fragments.mailbox.CurrentPageChecker
import ru.pelraro.ui.fragments.mailbox.WebViewInlineImageDownloader
import ru.pelraro.util.log.Log

internal class AnalyticInlineImageDownloader(
    private val imageDownloader: WebViewInlineImageDownloader,
    private val appMetricsTracker: AppMetricsTracker,
    private val currentPageChecker: CurrentPageChecker
) : WebViewInlineImageDownloader by imageDownloader {

    /**
     * Holds the entries recorded since the last reset; a repeated key replaces its earlier entry.
     */
    private val loadDataMap = ConcurrentHashMap<String, WebResponseMetricData>()
    /**
     * Only the first openStream since the last reset sets this (compareAndSet from 0). Later calls keep the earliest
     * start.
     */
    private val startTimeMillis = AtomicLong()
    private val endTimeMillis = AtomicLong()

    /**
     * Uses each image's bucket upper bound rather than its exact size, and integer division. For
     * example, sizes 500 and 3000 give 1024 + 3072 = 4096, durations 100 + 300 = 400, and the
     * result is 10.
     */
    private fun calculateDownloadSpeed(data: Collection<WebResponseMetricData>): Long {
        val sumOfBuckets = createBucketSequence().let { buckets ->
            data.sumOf { findBucket(buckets, it.size) }
        }
        val sumOfDurations = data.sumOf { it.duration }
        // Only a zero duration total throws here, and then the bucket sum itself is returned.
        return try {
            sumOfBuckets / sumOfDurations
        } catch (e: ArithmeticException) {
            log.e("Failed to calculate download speed, use download size value", e)
            sumOfBuckets.toLong()
        }
    }

    /**
     * Spans from the first openStream of the batch, even a failed one, to the last successful one.
     */
    private fun getDownloadDuration(): Long {
        return endTimeMillis.get() - startTimeMillis.get()
    }

    private fun markStartTime() {
        startTimeMillis.compareAndSet(0L, System.currentTimeMillis())
    }

    private fun markEndTime() {
        endTimeMillis.set(System.currentTimeMillis())
    }

    private fun sendDownloadMetric() {
        val data = loadDataMap.values.toList()
        if (data.isNotEmpty()) {
            val metric = InlineImageDownloadMetric(
                "load_inline_image",
                getDownloadDuration(),
                calculateDownloadSpeed(data),
                data.size,
                type
            )
            appMetricsTracker.sendMetric(metric)
        }
    }

    override fun openStream(url: String, login: String): InputStream? {
        markStartTime()
        val metricKey = PerformanceEvents.getLoadInlineImage(url)
        metricKey.markStartTime()
        val result = imageDownloader.openStream(url, login)
        if (result != null) {
            markEndTime()
            // A measured time of 0 becomes 1 so durations stay positive. The size comes from
            // available(), which can be smaller than the full image.
            val data = WebResponseMetricData(metricKey.measureTime().let { if (it == 0L) 1L else it }, result.available())
            loadDataMap[metricKey] = data
        }
        metricKey.clearStartTime()
        return result
    }

    override fun reset() {
        imageDownloader.reset()
        // The metric is sent only when both page checks pass, but the batch data is cleared either
        // way.
        if (currentPageChecker.isCurrentPage() && !currentPageChecker.isPageSelected()) {
            sendDownloadMetric()
        }
        loadDataMap.clear()
        startTimeMillis.set(0L)
        endTimeMillis.set(0L)
    }

    private companion object {
        private val log = Log.getLog("AnalyticInlineImageDownloader")

        // Maps a size to the upper bound of the bucket it falls into, or to the last bound if it fits none
        private fun findBucket(delimiters: Sequence<Int>, sizeInBytes: Int): Int {
            // Returns the upper end of the first half-open range that holds the size, so 3000
            // falls in 2048 until 3072 and gives 3072. Sizes of 9216000 and above fall through to
            // the last bound.
            return delimiters.zip(delimiters.drop(1))
                .firstOrNull { (from, to) -> sizeInBytes in from until to }
                ?.second
                ?: delimiters.last()
        }

        private fun createBucketSequence(): Sequence<Int> {
            return sequenceOf(0) +
                    (1024 until 10240 step 1024).asSequence() +
                    (10240 until 102400 step 10240).asSequence() +
                    (102400 until 1024000 step 102400).asSequence() +
                    (1024000 until 10240000 step 1024000).asSequence() +
                    (10240000 until 10240000 step 10240000).asSequence()
        }
    }
}
