/*
 * Reports the outcome of creating encrypted preferences to the injected AnalyticTracker. A failure
 * sends an ERROR-typed event carrying the error type, and a success sends an EVENT-typed one.
 */
package ru.pelraro.analytics

import ru.pelraro.utils.prefs.analytics.EncryptedPreferencesAnalytics

class EncryptedPreferencesAnalyticsImpl(
    private val tracker: AnalyticTracker
) : EncryptedPreferencesAnalytics {
    /**
     * errorType goes out as the general param "error_type".
     */
    override fun trackCreatePreferencesError(errorType: String) {
        tracker.track(
            event = Event(
                name = "create_encrypted_preferences",
                type = Analytics.Type.ERROR
            ).param("error_type", errorType.toString())
        )
    }

    override fun trackCreatePreferencesSuccess() {
        tracker.track(
            event = Event(
                name = "create_encrypted_preferences_success",
                type = Analytics.Type.EVENT
            )
        )
    }
}
