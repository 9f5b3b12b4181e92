/*
 * Turns attachment upload failures into ERROR-type "UploadAttach" events sent through the
 * AnalyticTracker.
 */
package ru.pelraro.analytics

class MessageSendAnalyticsImpl(private val tracker: AnalyticTracker) : MessageSendAnalytics {

    override fun uploadAttachError(reason: String, attachClass: String) {
        // Each param call adds one key to the event, so it is sent with reason and attachClass
        // under those exact keys.
        tracker.track(Event("UploadAttach", Analytics.Type.ERROR)
            .param("reason", reason)
            .param("attachClass", attachClass)
        )
    }
}
