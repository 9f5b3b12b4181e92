/*
 * Sends analytics events to MyTracker and adds the segments from SegmentsHolder to each event's
 * parameters.
 */
package ru.pelraro.search.common.analytics

import com.my.tracker.MyTracker
import ru.pelraro.omicron.segment.SegmentsHolder

internal class MyTrackerAnalyticsCallback : AnalyticsCallback {
    override fun onAnalyticsEvent(analyticsEvent: String, params: Map<String, String>) {
        MyTracker.trackEvent(analyticsEvent, params.withSegments())
    }

    private fun Map<String, String>.withSegments(): Map<String, String> {
        // Segments go into a new map first and event params are put over them, so an event
        // parameter wins on a key clash.
        return HashMap(SegmentsHolder.getSegments()).apply {
            this.putAll(this@withSegments)
        }
    }
}
