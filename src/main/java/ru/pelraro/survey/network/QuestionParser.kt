/*
 * Turns a question type and its JSON into a SurveyQuestion, or null.
 */
package ru.pelraro.survey.network

import ru.pelraro.survey.questions.SurveyQuestion

interface QuestionParser {
    fun parseQuestion(type: String, questionJson: String): SurveyQuestion?

}
