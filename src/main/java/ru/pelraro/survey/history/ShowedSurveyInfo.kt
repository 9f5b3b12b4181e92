/*
 * Holds a survey id and the time it was last shown.
 */
package ru.pelraro.survey.history

data class ShowedSurveyInfo(val surveyId: Long, val lastShowedTimestamp: Long)
