/*
 * Serializes the JsonObject/JsonArray model back to org.json, recursing through convertValue and
 * writing fields in the model's insertion order.
 */
package ru.pelraro.utils.json.modifier

import org.json.JSONArray
import org.json.JSONObject

class ModelToJsonMapper {

    private fun convertArray(source: JsonArray): JSONArray {
        val array = JSONArray()

        // Indexed values are written first, followed by real array elements, so
        // {"a[1]":"z","a":["x","y"]} becomes ["z","x","y"]; indices set only the order.
        source.getStrictValues().forEach { value ->
            array.put(convertValue(value))
        }

        source.getSolidValues().forEach { value ->
            array.put(convertValue(value))
        }

        return array
    }

    fun convertObject(source: JsonObject): JSONObject {
        val json = JSONObject()

        source.getEntries().forEach { (key, field) ->
            json.put(key, convertValue(field.value))
        }

        return json
    }

    private fun convertValue(value: Any): Any {
        return when (value) {
            is JsonObject -> convertObject(value)
            is JsonArray -> convertArray(value)
            else -> value
        }
    }
}
