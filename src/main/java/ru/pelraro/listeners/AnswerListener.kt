package ru.pelraro.listeners

import ru.pelraro.step.Step
import ru.pelraro.survey.Answer

/**
 * Receives what the user does on a survey step and moves the survey on.
 */
interface AnswerListener {

    /**
     * Leaves the current step unanswered and shows the next one.
     */
    fun skip()

    /**
     * Records the answer, lets queueModification change the steps still to come, then shows the
     * next step.
     */
    suspend fun submitAnswer(answer: Answer, queueModification: (MutableList<Step>.() -> Unit)?)

    suspend fun answer(answer: Answer) = submitAnswer(answer, null)

    /**
     * A step without an answer value was completed: the survey goes on to the next step.
     */
    fun onAnswered() = skip()

    /**
     * The survey page opened in its own screen: the survey goes on to the next step.
     */
    fun onWebViewOpened() = skip()
}
