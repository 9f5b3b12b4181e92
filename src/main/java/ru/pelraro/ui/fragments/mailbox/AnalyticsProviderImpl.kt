/*
 * Queues analytics events while no listener is attached and forwards them once one is set. Every
 * forwarded event is followed by a reset call with the same event id and message id.
 */
package ru.pelraro.ui.fragments.mailbox

internal class AnalyticsProviderImpl : AnalyticsProvider {

    private var listener: AnalyticsEventListener? = null

    // Events received before a listener is attached
    private val pendingEvents = mutableListOf<Event>()

    /**
     * Replays queued events in arrival order, then empties the queue. Passing null only detaches
     * the listener and leaves the queue as it is.
     */
    fun setListener(analyticsEventListener: AnalyticsEventListener?) {
        listener = analyticsEventListener
        analyticsEventListener?.apply {
            pendingEvents.forEach {
                dispatchEvent(this, it.eventId, it.event, it.messageId)
            }
            pendingEvents.clear()
        }
    }

    override fun onAnalyticsEvent(eventId: AnalyticEventId, event: AnalyticEvent, messageId: String) {
        // The listener is read once, so the null check and the dispatch use the same value.
        listener.let { analyticsEventListener ->
            if (analyticsEventListener != null) {
                dispatchEvent(analyticsEventListener, eventId, event, messageId)
            } else {
                pendingEvents.add(Event(eventId, event, messageId))
            }
        }
    }

    private fun dispatchEvent(
        listener: AnalyticsEventListener,
        eventId: AnalyticEventId,
        event: AnalyticEvent,
        messageId: String
    ) {
        listener.onAnalyticsEvent(eventId, event, messageId)
        listener.resetAnalyticsEventState(eventId, messageId)
    }

    private data class Event(val eventId: AnalyticEventId, val event: AnalyticEvent, val messageId: String)
}
