package ru.pelraro.ui.fragments.mailbox

import java.io.Serializable

/**
 * Receives the analytics events of the mail view and remembers, per event id, the message it was
 * last reported for. It is kept across configuration changes, hence Serializable.
 */
interface AnalyticsEventListener : Serializable {

    fun isEventHappened(eventId: AnalyticEventId, messageId: String?): Boolean

    fun onAnalyticsEvent(eventId: AnalyticEventId, analyticEvent: AnalyticEvent, messageId: String?)

    fun resetAnalyticsEventState(eventId: AnalyticEventId, messageId: String?)
}
