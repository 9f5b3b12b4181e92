/*
 * Holds the state of a star-rating survey step and sends its answer on. bindStep stores the step
 * and publishes its text and star count to configState, and submitStars reports the chosen count
 * for that step's id.
 */
package ru.pelraro.survey.stars

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.listeners.AnswerListener
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.survey.Answer
import ru.pelraro.survey.Value

class StarsInteractorImpl(private val answerListener: AnswerListener) : Interactor(), StarsInteractor {

    /**
     * Until bindStep runs, observers see empty text and 5 stars.
     */
    private val mutableConfigState = MutableStateFlow(StarsInteractor.StarsConfig("", 5))
    private lateinit var stepInfo: StarStep
    override val configState: MutableStateFlow<StarsInteractor.StarsConfig>
        get() = this.mutableConfigState

    override suspend fun bindStep(step: StarStep) {
        this.stepInfo = step
        this.configState.value = StarsInteractor.StarsConfig(step.text, step.starCount)
    }

    /**
     * This needs bindStep to have run first: otherwise the lateinit stepInfo is unset and reading
     * it throws.
     */
    override suspend fun submitStars(stars: Int) {
        this.answerListener.answer(StarAnswer(this.stepInfo.id, stars))
    }

    class StarAnswer(stepId: Int, value: Int) : Answer(stepId, Value.Integer(value))
}
