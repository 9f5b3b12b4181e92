/*
 * Writes each metric key and its parameter map to the Android debug log.
 */
package ru.pelraro.appmetricstracker.api.sender

import android.util.Log

class DefaultMetricsSenderLogger : MetricsSenderLogger {

    /**
     * The tag is the class's simple name.
     */
    private var tag: String = DefaultMetricsSenderLogger::class.java.simpleName

    override fun logMetric(metricKey: String, data: Map<String, Any?>) {
        Log.d(tag, "$metricKey >> $data")
    }

}
