/*
 * Adapts MyTracker buffer, flush and email-consistency callbacks to MailAnalyticsKt, adding a
 * MyTracker prefix to the method names and keeping argument order.
 */
package ru.pelraro.analytics

import ru.pelraro.mytracker.analytics.MyTrackerAnalytics

class MyTrackerAnalyticsImpl(private val analyticsKt: MailAnalyticsKt) : MyTrackerAnalytics {
    override fun onBufferFlushed(eventCount: Int) {
        analyticsKt.onMyTrackerBufferFlushed(eventCount)
    }

    override fun onFlushResult(isSuccess: Boolean) {
        analyticsKt.onMyTrackerFlushResult(isSuccess)
    }

    /**
     * All four strings go on in the same order, so the event keeps the two user ids and the email
     * separate.
     */
    override fun onRequestInconsistentEmails(
        event: String,
        myTrackerUserId: String,
        userId: String,
        email: String
    ) {
        analyticsKt.onMyTrackerRequestInconsistentEmails(
            event,
            myTrackerUserId,
            userId,
            email
        )
    }
}
