/*
 * Matches incoming named events with optional string parameters against survey trigger configs and
 * reports each matching config's type to the repository as fired. The constructor indexes configs
 * under every event name they list. trackEvent then does the matching in a coroutine, going
 * through checkTriggers, checkEvents, matchesEvent and matchesOperand. Matching requires the event
 * name, then the parameter, then the operand test. handleTrigger only forwards the question to the
 * repository. The index is written only in init, so the launched coroutines only read it.
 */
package ru.pelraro.triggers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.survey.CsatTriggerConfig
import ru.pelraro.survey.CsatTriggerEvent
import ru.pelraro.survey.CsatTriggerEventOperand
import ru.pelraro.util.log.Log

class SurveyTriggersManagerImpl(
        private val scope: CoroutineScope,
        private val dispatcher: CoroutineDispatcher,
        private val surveyTriggersRepository: SurveyTriggersRepository,
        triggersConfigList: List<CsatTriggerConfig>
) : SurveyTriggersManager {

    companion object {
        private val log = Log.getLog("SurveyTriggersManagerImpl")
    }

    // Trigger configs indexed by the names of the events they listen to
    private val triggersByEvent = mutableMapOf<String, MutableSet<CsatTriggerConfig>>()

    init {
        log.d("Triggers manager init ${triggersConfigList}")

        // A config that lists the same event name twice is added to that name's set only once, as
        // far as the set's equality treats them as equal.
        triggersConfigList.forEach {
            it.events.forEach { event ->
                triggersByEvent.getOrPut(event.name, { mutableSetOf() }).add(it)
            }
        }
    }

    /**
     * The trigger string, including null, goes straight to the repository, which decides the
     * result.
     */
    override suspend fun handleTrigger(trigger: String?): Boolean {
        val isTriggered = surveyTriggersRepository.isTriggered(trigger)
        log.d("Is triggered: ${isTriggered}")

        return isTriggered
    }

    override fun trackEvent(eventName: String?, params: Map<String, String>?) {
        // This returns before any matching happens, so markFired may still be pending when a
        // caller checks handleTrigger right afterwards.
        scope.launch(dispatcher) {
            // Null or empty names are dropped before the map lookup.
            if (eventName.isNullOrEmpty()) return@launch

            if (triggersByEvent.containsKey(eventName)) {
                log.d("Found event for trigger $eventName")
                checkTriggers(eventName, params)
            }
        }
    }

    /**
     * Both strings must parse as Double, or the result is false; for example, "3" with "5.0" under
     * LESS gives 3.0 < 5.0, which is true. The return inside the let exits the whole function, and
     * NO_OP gives false here.
     */
    private fun compareNumeric(event: CsatTriggerEvent, paramValue: String, operand: CsatTriggerEventOperand): Boolean {
        val eventValue = paramValue.toDoubleOrNull()
        val desiredValue = event.value.toDoubleOrNull()

        return eventValue?.let { eValue ->
            desiredValue?.let { dValue ->
                return when (operand) {
                    CsatTriggerEventOperand.EQUAL -> eValue == dValue
                    CsatTriggerEventOperand.LESS -> eValue < dValue
                    CsatTriggerEventOperand.HIGHER -> eValue > dValue
                    else -> false
                }
            } ?: false
        } ?: false
    }

    private fun matchesOperand(event: CsatTriggerEvent, paramValue: String): Boolean {
        return when (event.operand) {
            // A non-numeric value can still match by exact text, for example "abc" with "abc"; "5"
            // and "5.0" match numerically.
            CsatTriggerEventOperand.EQUAL ->
                compareNumeric(event, paramValue, CsatTriggerEventOperand.EQUAL) || event.value == paramValue
            CsatTriggerEventOperand.LESS ->
                compareNumeric(event, paramValue, CsatTriggerEventOperand.LESS)
            CsatTriggerEventOperand.HIGHER ->
                compareNumeric(event, paramValue, CsatTriggerEventOperand.HIGHER)
            // NO_OP accepts any value of a parameter that is present, including an empty one.
            CsatTriggerEventOperand.NO_OP -> true
        }
    }

    private fun matchesEvent(event: CsatTriggerEvent, eventName: String, params: Map<String, String>?): Boolean {
        if (event.name != eventName) {
            return false
        }

        // A blank parameter means the event name alone is enough to match.
        if (event.parameter.isBlank()) {
            return true
        }

        // The parameter key must be present, and null params never match.
        return params?.containsKey(event.parameter) ?: false && params?.let {
            matchesOperand(event, it[event.parameter] ?: "")
        } ?: false
    }

    /**
     * markFired runs once for each matching event, so one tracked event can report the same type
     * several times.
     */
    private suspend fun checkEvents(triggerConfig: CsatTriggerConfig, eventName: String, params: Map<String, String>?) {
        triggerConfig.events.forEach { event ->
            if (matchesEvent(event, eventName, params)) {
                surveyTriggersRepository.markFired(triggerConfig.type)
            }
        }
    }

    private suspend fun checkTriggers(eventName: String, params: Map<String, String>?) {
        triggersByEvent[eventName]?.let {
            it.forEach { triggerConfig ->
                checkEvents(triggerConfig, eventName, params)
            }
        }
    }
}
