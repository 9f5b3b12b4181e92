/*
 * Wraps a stars question as a survey step, copying its star count and text, reporting the "stars"
 * question type and producing a StarUiStep for display.
 */
package ru.pelraro.survey.stars

import ru.pelraro.step.Step
import ru.pelraro.step.UiStep
import ru.pelraro.survey.questions.StarsQuestion

class StarStep(
    val question: StarsQuestion,
    id: Int,
    surveyId: Long
) : Step(id, surveyId) {

    val starCount: Int = question.starCount
    val text: String = question.text
    override fun getQuestionType(): String = QUESTION_TYPE_STARS

    override fun getUiStep(): UiStep {
        return StarUiStep(this)
    }

    companion object {
        const val QUESTION_TYPE_STARS = "stars"

        /**
         * The step id is taken from the question's own id.
         */
        fun createStep(question: StarsQuestion, surveyId: Long): Step {
            return StarStep(question, question.id, surveyId)
        }
    }
}
