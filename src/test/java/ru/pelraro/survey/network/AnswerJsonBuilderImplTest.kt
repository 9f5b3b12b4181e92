/*
 * Tests two JSON paths. AnswerJsonBuilderImpl turns a list of Answer subclasses into an array of
 * id/value objects. SurveyAnswerTimeJsonParserImpl reads the last answer per survey from a
 * response body. Results are read back with org.json.
 */
package ru.pelraro.survey.network

import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.survey.Answer
import ru.pelraro.survey.SurveyAnswer
import ru.pelraro.survey.SurveyAnswerTimeJsonParserImpl
import ru.pelraro.survey.Value
import ru.pelraro.survey.stars.StarsInteractorImpl

/**
 * Surveys: the "answers" field sent to api/v1/survey/answer, and the server's list of
 * last answers per survey that decides whether a survey is shown again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnswerJsonBuilderImplTest {

    /**
     * A minimal Answer subclass, so the builder can be fed any Value kind.
     */
    private class Chosen(stepId: Int, value: Value) : Answer(stepId, value)

    @Test
    fun answersOfEveryKindBecomeIdValuePairs() {
        val json = AnswerJsonBuilderImpl().toJson(listOf(
            StarsInteractorImpl.StarAnswer(1, 4),
            Chosen(2, Value.IntegerArray(intArrayOf(1, 3))),
            Chosen(3, Value.Text("fine"))
        ))!!

        val array = JSONArray(json)
        assertEquals(3, array.length())
        assertEquals(1, array.getJSONObject(0).getInt("id"))
        /**
         * The star answer keeps its number 4, while the integer array's items come out as quoted
         * strings.
         */
        assertEquals(4, array.getJSONObject(0).get("value"))
        assertEquals("[\"1\",\"3\"]", array.getJSONObject(1).getString("value"))
        assertEquals("fine", array.getJSONObject(2).getString("value"))
    }

    @Test
    fun lastAnswersAreKeyedBySurveyAndBadBodiesGiveNull() {
        val parser = SurveyAnswerTimeJsonParserImpl()
        val parsed = parser.parse("""{"body":{"last_answers_by_survey_ids":[
            {"id":7,"answer":100},{"id":8},{"id":7,"answer":200}]}}""")

        // Id 7 appears twice and the later answer, 200, wins; an entry with no answer gets -1. An
        // empty list gives an empty map, and a body without the list gives null.
        assertEquals(mapOf(7L to SurveyAnswer(7, 200), 8L to SurveyAnswer(8, -1)), parsed)
        assertEquals(emptyMap<Long, SurveyAnswer>(), parser.parse("""{"body":{"last_answers_by_survey_ids":[]}}"""))
        assertNull(parser.parse("""{"body":{}}"""))
    }
}
