/*
 * Turns a list of answers into a JSON string, or null.
 */
package ru.pelraro.survey.network

import ru.pelraro.survey.Answer

interface AnswerJsonBuilder {

    fun toJson(answers: List<Answer>): String?
}
