/*
 * Records each app open as a plain analytics event whose name is the prefix plus the id, so
 * "Cloud" yields "Mediascope_Open_Cloud".
 */
package ru.pelraro.mediascope

import ru.pelraro.analytics.AnalyticTracker
import ru.pelraro.analytics.Analytics
import ru.pelraro.analytics.Event
import javax.inject.Inject

class MediascopeAnalyticsImpl @Inject constructor(
    private val analyticTracker: AnalyticTracker
) : MediascopeAnalytics {

    override fun trackAppOpen(appId: String) {
        analyticTracker.track(
            Event(
                name = "Mediascope_Open_$appId",
                type = Analytics.Type.EVENT
            )
        )
    }
}
