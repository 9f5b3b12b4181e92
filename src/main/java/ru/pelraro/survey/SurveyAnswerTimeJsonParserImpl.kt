/*
 * Reads body.last_answers_by_survey_ids from a JSON response into a map from survey id to
 * SurveyAnswer. An empty array gives an empty map. Any parsing exception is logged and gives null,
 * so callers can tell a failure apart from an empty result.
 */
package ru.pelraro.survey

import org.json.JSONObject
import ru.pelraro.survey.network.SurveyAnswerTimeJsonParser
import ru.pelraro.util.log.Log

class SurveyAnswerTimeJsonParserImpl : SurveyAnswerTimeJsonParser {
    companion object {
        private val log = Log.getLog(SurveyAnswerTimeJsonParserImpl::class.java.simpleName)
    }

    override fun parse(json: String): Map<Long, SurveyAnswer>? {
        return try {
            val answers = JSONObject(json).getJSONObject("body").getJSONArray("last_answers_by_survey_ids")
            if (answers.length() == 0) {
                emptyMap()
            } else {
                sequence<SurveyAnswer> {
                    for (i in 0 until answers.length()) {
                        // Missing fields default to -1, so {"answer": 5} is stored under key -1.
                        val id = answers.getJSONObject(i).optLong("id", -1)
                        val answer = answers.getJSONObject(i).optLong("answer", -1)

                        yield(SurveyAnswer(id, answer))
                    }
                }.associateBy(SurveyAnswer::surveyId)
            }
        } catch (e: Exception) {
            log.e("Error while parsing survey json", e)
            null
        }
    }
}
