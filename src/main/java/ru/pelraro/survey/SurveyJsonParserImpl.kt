/*
 * Turns a survey JSON response into a Survey with its id, previous answer id and one starting
 * step. It reads the "body" object and passes each question's type and JSON to the QuestionParser.
 * It then picks a star step if the first question is a StarsQuestion, or an intro step otherwise.
 * Any exception is logged, reported to analytics as a parsing error and yields null.
 */
package ru.pelraro.survey

import org.json.JSONObject
import ru.pelraro.SurveyAnalytics
import ru.pelraro.step.Step
import ru.pelraro.survey.intro.IntroStep
import ru.pelraro.survey.network.QuestionParser
import ru.pelraro.survey.network.SurveyJsonParser
import ru.pelraro.survey.questions.StarsQuestion
import ru.pelraro.survey.stars.StarStep
import ru.pelraro.util.log.Log
import ru.pelraro.utils.JsonUtils

class SurveyJsonParserImpl(
    private val questionParser: QuestionParser,
    private val analytics: SurveyAnalytics
) : SurveyJsonParser {

    override fun parse(json: String): Survey? {
        return try {
            val params = JSONObject(json).getJSONObject("body")
            val id = params.getLong("survey_id")
            // optLong gives 0 when previous_answer is absent or not a number.
            val previousResultId = params.optLong("previous_answer")
            val jsonQuestions = params.getJSONArray("questions")
            val questionsCount = jsonQuestions.length()
            // An empty question list is reported as a closed survey, not as a parse error, and
            // returns null.
            if (questionsCount == 0) {
                log.e("Empty survey questions for $id")
                analytics.surveyClosed()
                return null
            }
            val steps = ArrayList<Step>(questionsCount)
            val questions = JsonUtils.iterateJsonObjects(jsonQuestions).map { params ->
                val type = params.optString("type")
                val json = params.toString()
                // An unknown type throws, so the whole survey falls into the catch below and
                // returns null.
                val question = questionParser.parseQuestion(type, json) ?: throw IllegalArgumentException(
                    "Not found parser for type: $type " +
                            "surveyId $id"
                )
                log.d("Survey question: $question")
                question
            }
            // Only the first question decides the single step added here.
            val firstQuestion = questions[0]
            if (firstQuestion is StarsQuestion) {
                steps.add(StarStep.createStep(firstQuestion, id))
            } else {
                steps.add(IntroStep(0, id))
            }

            Survey(
                id,
                previousResultId,
                steps
            )
        } catch (e: Exception) {
            log.e("Error while parsing survey json", e)
            analytics.surveyParsingError()
            null
        }
    }

    companion object {
        private val log = Log.getLog("SurveyJsonParserImpl")
    }
}
