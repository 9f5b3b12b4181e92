/*
 * Contract for recording events with optional string parameters and for suspend-evaluating
 * triggers to a Boolean.
 */
package ru.pelraro.triggers

interface SurveyTriggersManager {
    fun trackEvent(
        eventName: String?,
        params: Map<String, String>? = emptyMap()
    )

    suspend fun handleTrigger(
        trigger: String?
    ): Boolean
}
