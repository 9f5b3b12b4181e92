/*
 * Serializes answers into a JSON array with one object per answer, holding "id" and "value". Any
 * JSONException is logged and turned into a null result.
 */
package ru.pelraro.survey.network

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.survey.Answer
import ru.pelraro.survey.Value
import ru.pelraro.util.log.Log
import ru.pelraro.utils.JsonUtils

class AnswerJsonBuilderImpl : AnswerJsonBuilder {

    companion object {
        private val log = Log.getLog("AnswerJsonBuilderImpl")
    }

    override fun toJson(answers: List<Answer>): String? {
        return try {
            return JSONArray().also {
                answers.forEach { answer ->
                    it.put(JSONObject().apply {
                        put("id", answer.stepId)
                        // Example: an answer for step 3 with Integer(5) becomes
                        // {"id":3,"value":5}. A Text value is put as is. An IntegerArray such as
                        // [1,2] first becomes the strings "1" and "2", and JsonUtils then turns
                        // that list into the stored value.
                        put("value", when (val value = answer.value) {
                            is Value.Integer -> value.value
                            is Value.IntegerArray -> value.values.map { it.toString() }
                                .let { list -> JsonUtils.collectionToJsonString(list) }
                            is Value.Text -> value.value
                        })
                    })
                }
            }.toString()
        } catch (e: JSONException) {
            // The log message includes the whole answer list through string interpolation.
            log.e("Error when tried to serialize answers: $answers", e)
            null
        }
    }
}
