/*
 * Sends analytics events to Firebase Analytics, with the parameters as string entries in a Bundle.
 */
package ru.pelraro.search.common.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsCallback(context: Context) : AnalyticsCallback {
    /**
     * Defers FirebaseAnalytics.getInstance until the first event, so building this callback does
     * not touch Firebase.
     */
    private val firebaseAnalyticsLazy = lazy { FirebaseAnalytics.getInstance(context) }
    private val firebaseAnalytics: FirebaseAnalytics
        get() = firebaseAnalyticsLazy.value

    override fun onAnalyticsEvent(analyticsEvent: String, params: Map<String, String>) {
        firebaseAnalytics.logEvent(
            analyticsEvent,
            if (params.isNotEmpty()) {
                Bundle().apply {
                    for ((key, value) in params) {
                        putString(key, value)
                    }
                }
            } else {
                null
            }
        )
    }
}
