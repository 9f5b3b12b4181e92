/*
 * Reports flush outcomes and events whose e-mail or user id disagree with the tracker user id.
 */
package ru.pelraro.mytracker.analytics

interface MyTrackerAnalytics {
    fun onFlushResult(isSuccess: Boolean)
    fun onBufferFlushed(eventCount: Int)
    fun onRequestInconsistentEmails(
        event: String,
        myTrackerUserId: String,
        userId: String,
        email: String
    )
}
