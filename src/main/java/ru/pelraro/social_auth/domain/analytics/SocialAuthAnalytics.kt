/*
 * Subclasses receive every event sent through sendEvent in their onAnalyticEvent implementation.
 */
package ru.pelraro.social_auth.domain.analytics

abstract class SocialAuthAnalytics {

    internal fun sendEvent(event: AnalyticsEvent) {
        // takeIf turns an empty map into null, so the hook gets either null or a non-empty map.
        onAnalyticEvent(event.fullName, event.params.takeIf { it.isNullOrEmpty().not() })
    }

    abstract fun onAnalyticEvent(
        eventName: String,
        params: Map<String, Any?>?
    )
}
