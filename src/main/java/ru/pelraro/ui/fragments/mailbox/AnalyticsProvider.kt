/*
 * Receives analytic events together with their id and a message id.
 */
package ru.pelraro.ui.fragments.mailbox

interface AnalyticsProvider {
    fun onAnalyticsEvent(
        id: AnalyticEventId,
        analyticEvent: AnalyticEvent,
        messageId: String
    )
}
