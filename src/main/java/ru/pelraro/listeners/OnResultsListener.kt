package ru.pelraro.listeners

import ru.pelraro.survey.Answer
import ru.pelraro.survey.Results
import ru.pelraro.survey.Survey
import ru.pelraro.survey.SurveyInteractor

/**
 * Told about each answer of a survey and, when the survey is left, about all of them.
 */
interface OnResultsListener {
    fun onResults(results: Results)

    fun onAnswer(surveyInteractor: SurveyInteractor, survey: Survey, answer: Answer)
}
