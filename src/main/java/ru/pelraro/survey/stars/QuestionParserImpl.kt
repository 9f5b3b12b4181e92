/*
 * Turns a question's JSON into the SurveyQuestion subclass chosen by its type string, compared
 * against each subclass's type constant.
 */
package ru.pelraro.survey.stars

import kotlinx.serialization.json.Json
import ru.pelraro.survey.network.QuestionParser
import ru.pelraro.survey.questions.ListMultiQuestion
import ru.pelraro.survey.questions.ListOneQuestion
import ru.pelraro.survey.questions.StarsQuestion
import ru.pelraro.survey.questions.SurveyQuestion
import ru.pelraro.survey.questions.TextQuestion

/**
 * Reads a survey question by its type; an unknown type gives null. Unknown JSON keys are
 * skipped.
 */
class QuestionParserImpl : QuestionParser {
    /**
     * One configured Json instance, reused for all four decodes.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Malformed JSON or missing required fields make decodeFromString throw, so a known type never
     * gives null and callers see an exception instead.
     */
    override fun parseQuestion(type: String, questionJson: String): SurveyQuestion? = when (type) {
        StarsQuestion.STARS -> json.decodeFromString<StarsQuestion>(questionJson)
        TextQuestion.TEXT -> json.decodeFromString<TextQuestion>(questionJson)
        ListOneQuestion.LIST_ONE -> json.decodeFromString<ListOneQuestion>(questionJson)
        ListMultiQuestion.LIST_MULTI -> json.decodeFromString<ListMultiQuestion>(questionJson)
        else -> null
    }
}
