/*
 * A survey step of type "intro" whose UI comes from IntroUiStep.
 */
package ru.pelraro.survey.intro

import ru.pelraro.step.Step
import ru.pelraro.step.UiStep

class IntroStep
(
    id: Int,
    surveyId: Long
) : Step(id, surveyId) {

    override fun getQuestionType(): String {
        return "intro"
    }

    override fun getUiStep(): UiStep {
        return IntroUiStep(this)
    }
}
