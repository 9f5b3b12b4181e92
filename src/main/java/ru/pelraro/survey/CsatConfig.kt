/*
 * Survey configuration with optional quarantine day counts, the quarantined ids and the list of
 * surveys.
 */
package ru.pelraro.survey

data class CsatConfig(
    val quarantineByShowDays: Int?,
    val quarantineByAnswerDays: Int?,
    val quarantineIds: List<Long>,
    val surveysList: List<SurveyConfig>)
