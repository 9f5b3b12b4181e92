/*
 * Contract for adding extra entries to an analytics event's mutable params map.
 */
package ru.pelraro.smoothie.domain.web.analytics

interface WebAnalyticAdditionalParamsProvider {
    suspend fun appendParams(
        eventName: String,
        params: MutableMap<String, String>
    )
}
