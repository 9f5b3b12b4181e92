/*
 * Serializable survey question with optional numbered choices; required defaults to false and
 * options to null.
 */
package ru.pelraro.survey.questions

import kotlinx.serialization.Serializable

@Serializable
data class ListOneQuestion(
    val id: Int,
    val text: String,
    val type: String,
    val required: Boolean = false,
    val options: List<ListOptions>? = null
) : SurveyQuestion {

    companion object {
        /**
         * Type tag string; the type field is never checked against it here.
         */
        const val LIST_ONE: String = "list_one"
    }
}
