/*
 * Forwards a web analytics event to the injected Analytics, passing it a mutable copy of the
 * params.
 */
package ru.pelraro.smoothie.domain.web.analytics

import javax.inject.Inject
import ru.pelraro.kit.analytics.Analytics

class WebAnalytics {
    @Inject
    private lateinit var analytics: Analytics

    fun track(eventName: String, eventParams: Map<String, String>) {
        analytics.send(eventName, eventParams.toMutableMap())
    }
}
