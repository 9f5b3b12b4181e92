/*
 * Measures ad-load milestones against one shared start time: markStart sets it, recordEvent stores
 * each event's formatted elapsed time under the event name, and reportLoadTime passes the whole
 * map to analytics.
 */
package ru.pelraro.ads.utils

import ru.pelraro.ads.AdAnalytics

object AnalyticTimeMeasureUtil {
    private val loadTimes: MutableMap<String, String>  = HashMap()
    private var startTimeMillis: Long = 0

    fun recordEvent(event: AdLoadEvent) {
        val deltaTimeMillis = System.currentTimeMillis() - startTimeMillis
        // A repeated event overwrites its earlier entry.
        loadTimes[event.name] = LoadAdsTimeFormatter.toAnalyticsString(deltaTimeMillis)
    }

    fun reportLoadTime(
        type: String,
        source: String,
        placementId: String,
        adAnalytics: AdAnalytics
    ) {
        adAnalytics.adLoadTimeFromAppStart(type, source, placementId, loadTimes)
    }

    fun markStart(){
        startTimeMillis = System.currentTimeMillis()
    }

    enum class AdLoadEvent {
        app_start_event,
        message_list_load,
        mt_load_finish,
        mt_load_start
    }
}
