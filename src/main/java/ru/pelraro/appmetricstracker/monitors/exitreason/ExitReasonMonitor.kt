/*
 * Reports the most recently recorded process exit reason as a metric on Android 11 and later.
 */
package ru.pelraro.appmetricstracker.monitors.exitreason

import ru.pelraro.appmetricstracker.internal.utils.isAndroid11OrLater
import ru.pelraro.appmetricstracker.monitors.AppMonitor

class ExitReasonMonitor(
    private val exitReasonProvider: ExitReasonProvider,
) : AppMonitor {

    fun detectExitReason(): ExitReasonMetric? {
        // The exit-reason API exists only from API 30, so older versions return null without
        // calling the provider.
        if (!isAndroid11OrLater()) return null
        val applicationExitInfo = exitReasonProvider.getHistoricalExitReasons().firstOrNull()
        val applicationExitReason = applicationExitInfo?.reason
        // An empty history or a code missing from ExitReason gives null.
        return applicationExitReason?.let { reason -> ExitReason.findByCode(reason) }?.let { result ->
            ExitReasonMetric(reason = result)
        }
    }
}
