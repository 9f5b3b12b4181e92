/*
 * Serializable question that offers several options; when input omits these keys, required
 * defaults to false and options to null.
 */
package ru.pelraro.survey.questions

import kotlinx.serialization.Serializable

@Serializable
internal data class ListMultiQuestion(
        val id: Int,
        val text: String,
        val type: String,
        val required: Boolean = false,
        val options: List<ListOptions>? = null
) : SurveyQuestion {

    companion object {
        /**
         * Type value that marks this question kind.
         */
        const val LIST_MULTI = "list_multi"
    }
}
