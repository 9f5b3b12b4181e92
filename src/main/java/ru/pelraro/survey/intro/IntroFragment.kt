/*
 * The intro screen of a survey, injected through Hilt, whose single button moves on to the
 * web-view survey. onViewCreated reads the survey id from the IntroStep bound to this fragment,
 * wires the button and reports the survey start. A tap runs onNextClicked in the injected
 * appScope. There it builds the survey URL, submits a WebViewStep, notifies the answer listener
 * and reports completion, in that order.
 */
package ru.pelraro.survey.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.my.mail.R

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import ru.pelraro.SurveyAnalytics
import ru.pelraro.listeners.AnswerListenerProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.survey.SurveyInteractor
import ru.pelraro.survey.webview.UrlConstructor
import ru.pelraro.survey.webview.WebViewStep
import ru.pelraro.ui.view.FontButton
import ru.pelraro.util.AnalyticProjectProvider

@AndroidEntryPoint
class IntroFragment : Hilt_IntroFragment() {

    @Inject
    lateinit var surveyInteractor: SurveyInteractor

    @Inject
    lateinit var urlConstructor: UrlConstructor

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var analytics: SurveyAnalytics

    @Inject
    lateinit var appScope: CoroutineScope

    @Inject
    lateinit var answerListenerProvider: AnswerListenerProvider

    /**
     * Set in onViewCreated; touching it before then throws UninitializedPropertyAccessException.
     */
    lateinit var nextButton: FontButton

    override fun getStepClass(): Class<IntroStep> {
        return IntroStep::class.java
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.csat_intro_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        nextButton = view.findViewById(R.id.next_button)
        nextButton.setText(R.string.survey_go_to)

        // The cast throws ClassCastException if the bound step is not an IntroStep.
        val introStep = stepInfo as IntroStep
        val surveyId = introStep.surveyId
        val projectName = AnalyticProjectProvider.getProjectName()

        nextButton.setOnClickListener { onNextClicked(surveyId, projectName) }

        // A non-null saved state means the view is being recreated, so the start event is sent
        // only on first creation and not again after, say, a rotation.
        if (savedInstanceState == null) {
            analytics.surveyStarted(surveyId, projectName)
        }
    }

    private fun onNextClicked(surveyId: Long, project: String) {
        // Disabled before launching so repeated taps cannot start several coroutines that each
        // submit a step. Nothing here enables it again.
        nextButton.isEnabled = false

        appScope.launch {
            val url = urlConstructor.createUrl(
                dataManager.getActiveLogin(),
                surveyId.toString()
            )
            // The survey id is passed to createUrl as a string, but WebViewStep gets it as a Long,
            // and the step id is fixed at 2.
            val step = WebViewStep(2, url, surveyId)
            surveyInteractor.submitStep(step)
            // Runs only after submitStep has returned, so the listener sees the web-view step
            // already submitted.
            answerListenerProvider.getAnswerListener().onAnswered()
            analytics.surveyCompleted(surveyId, project)
        }
    }
}
