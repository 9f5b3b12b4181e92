/*
 * Serializable choice pairing an integer value with its display text, as held in ListOneQuestion
 * options.
 */
package ru.pelraro.survey.questions

import kotlinx.serialization.Serializable

@Serializable
data class ListOptions(
    val value: Int,
    val text: String
) : SurveyOptions
