package ru.pelraro.survey

/**
 * When (seconds) the user last answered the survey with this id.
 */
data class SurveyAnswer(
    val id: Long,
    val timestamp: Long
)
