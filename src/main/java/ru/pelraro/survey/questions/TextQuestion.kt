/*
 * Serializable free-text survey question whose required flag defaults to false, with TEXT as its
 * type constant.
 */
package ru.pelraro.survey.questions

import kotlinx.serialization.Serializable

@Serializable
data class TextQuestion(
    val id: Int,
    val required: Boolean? = false,
    val text: String = "",
    val type: String
) : SurveyQuestion {
    companion object {
        const val TEXT: String = "text"
    }
}
