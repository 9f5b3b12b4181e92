/*
 * Exposes two analytics adapters, one for credential exchange and one for social auth, that turn
 * their event callbacks into Event objects. These events are sent through the tracker of the
 * MailAnalyticInitializer located from the context. Both adapters share the private sendAnalytic
 * path.
 */
package ru.pelraro.analytics

import android.content.Context
import kotlin.LazyThreadSafetyMode
import ru.pelraro.credentialsexchanger.analytics.CredExchangerAnalytics
import ru.pelraro.social_auth.domain.analytics.SocialAuthAnalytics
import ru.pelraro.utils.Locator

class CredExchangerAnalyticsContainer(context: Context) {

    /**
     * This is located once, when the container is constructed.
     */
    private val analyticsKt = Locator
        .locate(context, MailAnalyticInitializer::class.java)
        .mailAnalyticKt

    /**
     * The adapter is built on first access. LazyThreadSafetyMode.NONE skips locking, so access
     * from several threads at once could build more than one instance.
     */
    val credExchangerAnalytics: CredExchangerAnalytics by lazy(mode = LazyThreadSafetyMode.NONE) {
        object : CredExchangerAnalytics() {
            override fun onAnalyticEvent(
                eventName: String,
                params: Map<String, String>?
            ) {
                sendAnalytic(eventName, params)
            }
        }
    }
    val socialAuthAnalytics: SocialAuthAnalytics by lazy(mode = LazyThreadSafetyMode.NONE) {
        object : SocialAuthAnalytics() {
            /**
             * For example, {"count" to 3, "id" to null} becomes {"count" to "3"}.
             */
            override fun onAnalyticEvent(
                eventName: String,
                params: Map<String, Any?>?
            ) {
                // Params without a value are left out; the others go as strings.
                sendAnalytic(eventName, params?.mapNotNull { (key, value) -> value?.let { key to it.toString() } }?.toMap())
            }
        }
    }

    /**
     * With null params the event is tracked with no general params; otherwise every entry is added
     * through Event.param.
     */
    private fun sendAnalytic(eventName: String, params: Map<String, String>?) {
        analyticsKt.analyticTracker.track(
            event = Event(eventName).apply {
                if (params != null) param(params)
            }
        )
    }
}
