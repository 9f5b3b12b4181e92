/*
 * Contract that turns a JSON string into answers keyed by Long, or null.
 */
package ru.pelraro.survey.network

import ru.pelraro.survey.SurveyAnswer

interface SurveyAnswerTimeJsonParser {

    fun parse(json: String): Map<Long, SurveyAnswer>?
}
