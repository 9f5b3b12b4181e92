package ru.pelraro.survey.history

/**
 * A survey that a trigger fired and that is shown once delaySeconds have passed since timestamp
 * (milliseconds).
 */
data class DelayedSurvey(
    val surveyId: Long,
    val delaySeconds: Long,
    val timestamp: Long
)
