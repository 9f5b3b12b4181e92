/*
 * Destination that records one named event with optional parameters.
 */
package ru.pelraro.appmetricstracker.api.sender

interface EventTracker {

    fun trackEvent(name: String, eventParams: Map<String, Any?>?)

}
