package ru.pelraro.survey

/**
 * When (seconds) the user last answered the survey with this id.
 */
data class SurveyAnswer(
    val surveyId: Long,
    val timestamp: Long
)
