/*
 * Forwards pin entry events, mostly to MailAnalytics, while the already-entered case goes to
 * MailAnalyticsKt.
 */
package ru.pelraro.analytics

import ru.pelraro.pin.PinAnalytics

class PinAnalyticsImpl(private val analytics: MailAnalytics,
    private val analyticsKt: MailAnalyticsKt) : PinAnalytics {
    /**
     * Forwards to pinEnterResultFailed on MailAnalytics.
     */
    override fun pinEnterActionFailed() {
        analytics.pinEnterResultFailed()
    }

    override fun pinEnterResultFailed() {
        analytics.pinEnterResultFailed()
    }

    override fun pinEnterResultSuccess() {
        analytics.pinEnterResultSuccess()
    }

    override fun pinFinishedSinceAlreadyEntered() {
        analyticsKt.pinFinishedSinceAlreadyEntered()
    }
}
