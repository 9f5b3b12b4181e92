/*
 * Contract that turns a JSON string into a Survey, or null.
 */
package ru.pelraro.survey.network

import ru.pelraro.survey.Survey

interface SurveyJsonParser {

    fun parse(json: String): Survey?
}
