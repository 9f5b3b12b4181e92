package ru.pelraro.survey.network

internal interface SurveyAnswerTimeJsonParser {

    /**
     * Map keys and values are untyped, so callers must check types themselves.
     */
    fun parse(json: String): Map<*,*>
}
