/*
 * Runs a survey as a queue of steps. loadSurvey fetches the survey from the repository, fills the
 * queue with its steps by ascending id and publishes the first one on state. submitAnswer records
 * an answer, lets the caller edit the queue, informs listeners and analytics, and advances, while
 * skip only advances. When the queue empties, state becomes a FinishStep with the survey id, and
 * close or finish report an exit and hand the collected answers to every listener. The answers,
 * survey and queue are plain mutable fields with no synchronization between calls.
 */
package ru.pelraro

import java.util.LinkedList

import kotlinx.coroutines.flow.MutableStateFlow

import ru.pelraro.listeners.AnswerListener
import ru.pelraro.listeners.OnResultListenerProvider
import ru.pelraro.listeners.OnResultsListener
import ru.pelraro.step.FinishStep
import ru.pelraro.step.Step
import ru.pelraro.survey.Answer
import ru.pelraro.survey.Results
import ru.pelraro.survey.Survey
import ru.pelraro.survey.SurveyInteractor
import ru.pelraro.survey.Value
import ru.pelraro.util.log.Log
import ru.pelraro.utils.JsonUtils
import ru.pelraro.utils.TimeUtils
import javax.inject.Inject

/**
 * Acts as both the SurveyInteractor and an AnswerListener, and listeners receive this very
 * instance in onAnswer.
 */
class SurveyInteractorImpl @Inject constructor(
    private val surveyRepository: SurveyRepository,
    private val resultsListenerProvider: OnResultListenerProvider,
    private val analytics: SurveyAnalytics,
    private val project: String
) : SurveyInteractor, AnswerListener {

    /**
     * Current step for observers; null until loadSurvey runs, then a FinishStep once the survey
     * ends or cannot be loaded.
     */
    override val state: MutableStateFlow<Step?> = MutableStateFlow(null)

    /**
     * Answers in submission order; exit passes this list to listeners inside Results.
     */
    private val answers = ArrayList<Answer>()
    private var survey: Survey? = null
    /**
     * Steps not yet shown; the head is shown next, and moveToNextStep removes it.
     */
    private val stepQueue = LinkedList<Step>()

    override suspend fun loadSurvey(surveyId: Long) {
        log.d("Init with surveyId: $surveyId")

        // A zero id skips the repository entirely and finishes at once with FinishStep(0).
        if (surveyId == 0L) {
            state.value = FinishStep(0)
            return
        }

        val survey = surveyRepository.loadSurvey(surveyId)
        // No survey found: finish with id 0 and leave survey and queue unchanged.
        if (survey == null) {
            state.value = FinishStep(0)
            return
        }

        this.survey = survey
        stepQueue.clear()
        // Steps are queued by ascending id; for example ids 3, 1, 2 are queued as 1, 2, 3.
        stepQueue.addAll(survey.steps.sortedBy { it.id })
        log.d("Queue after initialization $stepQueue")

        // Peeks rather than polls so moveToNextStep below still takes this step; an empty step
        // list yields ("unknown", -1) for the event.
        val stepInfo = stepInfo(stepQueue.peek())

        analytics.surveyShowed(
            surveyId = survey.id,
            project = project,
            questionType = stepInfo.first,
            questionId = stepInfo.second
        )

        moveToNextStep()
    }

    override fun skip() {
        log.d("Skip")
        moveToNextStep()
    }

    override fun close() {
        exit()
    }

    override fun finish() {
        exit()
    }

    /**
     * Pushes the step to the queue head so it is the next one shown; state changes only on the
     * next advance.
     */
    override fun submitStep(step: Step) {
        log.d("Add first step $step")
        stepQueue.addFirst(step)
    }

    override suspend fun submitAnswer(answer: Answer, queueModification: (MutableList<Step>.() -> Unit)?) {
        log.d("Answered $answer")

        answers.add(answer)
        // Runs after the answer is stored but before advancing, so changes made by the lambda
        // decide which step comes next.
        queueModification?.invoke(stepQueue)
        notifyAnswered(answer)

        // The answer is always recorded, but the analytics call happens only while a survey is
        // loaded.
        survey?.let {
            sendAnswerAnalytics(answer, it, project)
        }

        moveToNextStep()
    }

    private fun exit() {
        log.d("onExit")

        // With no loaded survey, exit sends no event and notifies no listener.
        val survey = survey ?: return

        // If the survey has already finished, no exit event is sent, but listeners below still get
        // results, so repeated close or finish calls notify them each time.
        if (state.value is FinishStep) {
            /* no-op */
        } else {
            val stepInfo = stepInfo(state.value)

            analytics.surveyExited(
                surveyId = survey.id,
                project = project,
                questionType = stepInfo.first,
                questionId = stepInfo.second
            )

            state.value = FinishStep(survey.id)
        }

        // Results carry the survey, the current time in seconds from TimeUtils, and the answers
        // list.
        notifyListeners { it.onResults(Results(survey, TimeUtils.currentTimeSeconds(), answers)) }
    }

    private fun moveToNextStep() {
        log.d("Do next, queue: $stepQueue")
        // poll returns null on an empty queue rather than throwing, which selects the finish
        // branch.
        val step = stepQueue.poll()
        if (step != null) {
            state.value = step
        } else {
            log.d("Finish")
            // With no survey loaded, state is left as it was.
            survey?.let {
                state.value = FinishStep(it.id)
            }
        }
    }

    private fun notifyAnswered(answer: Answer) {
        val survey = survey ?: return
        notifyListeners { it.onAnswer(this, survey, answer) }
    }

    private fun findQuestionType(steps: List<Step>, stepId: Int): String {
        // Searches the survey's full step list rather than the queue, so already shown steps are
        // still found; an unknown id gives "unknown".
        return steps.firstOrNull { it.id == stepId }?.questionType ?: "unknown"
    }

    private fun stepInfo(step: Step?): Pair<String, Int> {
        // For example, a null step gives ("unknown", -1), and a step with id 4 gives its
        // questionType and 4.
        return (step?.questionType ?: "unknown") to (step?.id ?: -1)
    }

    private fun notifyListeners(block: (OnResultsListener) -> Unit) {
        // Uses the listeners the provider returns at call time, calling the block once per
        // listener.
        resultsListenerProvider.getListeners().forEach { listener ->
            block.invoke(listener)
        }
    }

    private fun sendAnswerAnalytics(answer: Answer, survey: Survey, project: String) {
        val questionType = findQuestionType(survey.steps, answer.stepId)
        // An Integer is sent as its decimal string, an IntegerArray as its elements' strings
        // passed through JsonUtils.collectionToJsonString, and Text through textAnswered. Any
        // other Value type sends nothing.
        when (val value = answer.value) {
            is Value.Integer -> analytics.choiceAnswered(
                surveyId = survey.id,
                questionType = questionType,
                questionId = answer.stepId,
                value = value.value.toString(),
                project = project
            )
            is Value.IntegerArray -> analytics.choiceAnswered(
                surveyId = survey.id,
                questionType = questionType,
                questionId = answer.stepId,
                value = value.values.map { it.toString() }.let { JsonUtils.collectionToJsonString(it) },
                project = project
            )
            is Value.Text -> analytics.textAnswered(
                surveyId = survey.id,
                questionId = answer.stepId,
                value = value.value,
                project = project
            )
            else -> {}
        }
    }

    companion object {
        private val log = Log.getLog("SurveyInteractorImpl")
    }
}
