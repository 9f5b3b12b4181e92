/*
 * Survey flow contract: the current step as a StateFlow, a suspending survey load, step
 * submission, and finish or close calls.
 */
package ru.pelraro.survey

import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.step.Step

interface SurveyInteractor {
    val state: StateFlow<Step?>
    fun submitStep(step: Step)
    suspend fun loadSurvey(surveyId: Long)
    class FinishEvent

    fun finish()
    fun close()
}
