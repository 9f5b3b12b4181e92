/*
 * Turns start-up events into named analytics events, each sent with one call to Analytics.send and
 * a flat map of string parameters. Every method builds its own map and holds no state beyond the
 * injected analytics, so calls can come in any order. Numbers and flags are converted with
 * toString, so isPrefetch is sent as "true" or "false" and a stage code of 3 as "3". timeSpent
 * arrives already as a string and is passed on unchanged. The class does not implement
 * WebAppInitTracker; it only shapes and sends events.
 */
package ru.pelraro.smoothie.presentation.tracker

import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.smoothie.presentation.ui.view.ViewType

class WebAppInitTrackerAnalytics(private val analytics: Analytics) {

    /**
     * Sent once start-up as a whole is measured, with no stage or view code, unlike the per-stage
     * and per-view events below.
     */
    fun trackAppInitialized(timeSpent: String, offlineBundleVersion: String, isPrefetch: Boolean) {
        val eventName = "onAppInitialized"
        val eventParams = hashMapOf(
                "timeSpent" to timeSpent,
                "offlineBundleVersion" to offlineBundleVersion,
                "isPrefetch" to isPrefetch.toString()
        )
        analytics.send(eventName, eventParams)
    }

    /**
     * Carries both codes so the gap shows in the data, e.g. expected 2 and actual 4 are sent as
     * "2" and "4".
     */
    fun trackFinishStageWrongOrder(expectedStageCode: Int, actualStageCode: Int, offlineBundleVersion: String, isPrefetch: Boolean) {
        val eventName = "onFinishStageWrongOrder"
        val eventParams = hashMapOf(
                "expectedStageCode" to expectedStageCode.toString(),
                "actualStageCode" to actualStageCode.toString(),
                "offlineBundleVersion" to offlineBundleVersion,
                "isPrefetch" to isPrefetch.toString()
        )
        analytics.send(eventName, eventParams)
    }

    /**
     * Takes the ViewType itself and sends only its numeric code, so FULL_SCREEN goes out as
     * viewCode "1".
     */
    fun trackPageFinished(timeSpent: String, offlineBundleVersion: String, isPrefetch: Boolean, viewType: ViewType) {
        val eventName = "onPageFinished"
        val eventParams = hashMapOf(
                "timeSpent" to timeSpent,
                "offlineBundleVersion" to offlineBundleVersion,
                "isPrefetch" to isPrefetch.toString(),
                "viewCode" to viewType.code.toString()
        )
        analytics.send(eventName, eventParams)
    }

    /**
     * The stage is passed as its Int code, so a caller with a Stage must supply stage.code.
     */
    fun trackStagePassed(timeSpent: String, stageCode: Int, offlineBundleVersion: String, isPrefetch: Boolean) {
        val eventName = "onStagePassed"
        val eventParams = hashMapOf(
                "timeSpent" to timeSpent,
                "stageCode" to stageCode.toString(),
                "offlineBundleVersion" to offlineBundleVersion,
                "isPrefetch" to isPrefetch.toString()
        )
        analytics.send(eventName, eventParams)
    }

    /**
     * Same parameters as the finish-order event. Only the event name tells a start out of order
     * from a finish out of order.
     */
    fun trackStartStageWrongOrder(expectedStageCode: Int, actualStageCode: Int, offlineBundleVersion: String, isPrefetch: Boolean) {
        val eventName = "onStartStageWrongOrder"
        val eventParams = hashMapOf(
                "expectedStageCode" to expectedStageCode.toString(),
                "actualStageCode" to actualStageCode.toString(),
                "offlineBundleVersion" to offlineBundleVersion,
                "isPrefetch" to isPrefetch.toString()
        )
        analytics.send(eventName, eventParams)
    }

    /**
     * Unlike trackPageFinished, this takes a raw Int view code, so no ViewType check applies to
     * the value sent.
     */
    fun trackViewLoaded(timeSpent: String, viewCode: Int, offlineBundleVersion: String, isPrefetch: Boolean) {
        val eventName = "onViewLoaded"
        val eventParams = hashMapOf(
                "timeSpent" to timeSpent,
                "viewCode" to viewCode.toString(),
                "offlineBundleVersion" to offlineBundleVersion,
                "isPrefetch" to isPrefetch.toString()
        )
        analytics.send(eventName, eventParams)
    }

}
