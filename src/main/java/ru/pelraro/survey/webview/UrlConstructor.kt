/*
 * Builds the URL of a survey page, optionally with one pre-filled answer.
 */
package ru.pelraro.survey.webview

interface UrlConstructor {
    fun createUrl(
        email: String?,
        surveyId: String,
        questionId: Int? = null,
        questionAnswer: String? = null
    ): String
}
