/*
 * Rewrites a JSONObject by parsing it into the intermediate model, where dotted and indexed keys
 * are expanded, and then serializing that model back to JSON.
 */
package ru.pelraro.utils.json.modifier

import org.json.JSONObject

internal class JsonFormatModifier {
    fun transform(source: JSONObject): JSONObject {
        val modelMapper = JsonToModelMapper()
        val jsonModel = modelMapper.map(source)
        val model2JsonMapper = ModelToJsonMapper()
        return model2JsonMapper.convertObject(jsonModel)
    }
}
