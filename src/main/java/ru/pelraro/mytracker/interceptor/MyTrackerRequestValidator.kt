/*
 * Checks each parsed event against configured name patterns and reports to analytics any event
 * whose e-mail or temporary user id differs from the bucket's tracker user id.
 */
package ru.pelraro.mytracker.interceptor

import ru.pelraro.mytracker.analytics.MyTrackerAnalytics

internal class MyTrackerRequestValidator(
    private val analytics: MyTrackerAnalytics,
    private val trackableEventsPatterns: Map<String, String>
) {
    fun validate(bucket: EventBucket) {
        with(bucket) {
            events.forEach { event ->
                trackableEventsPatterns.forEach { (pattern, eventName) ->
                    val isValid = !event.name.contains(pattern) ||
                        customUserId == event.email && customUserId == event.tempUserId
                    if (!isValid) {
                        analytics.onRequestInconsistentEmails(
                            event = eventName,
                            myTrackerUserId = customUserId,
                            userId = event.tempUserId,
                            email = event.email
                        )
                    }
                }
            }
        }
    }
}
