/*
 * Holds both analytics facades together so that one call can hand them the same EventLogger.
 */
package ru.pelraro.analytics

class MailAnalyticInitializer(
    val mailAnalytic: MailAnalytics,
    val mailAnalyticKt: MailAnalyticsKt
) {

    /**
     * Both facades get the same logger instance.
     */
    fun init(logger: EventLogger) {
        mailAnalytic.initEventLogger(logger)
        mailAnalyticKt.initEventLogger(logger)
    }
}
