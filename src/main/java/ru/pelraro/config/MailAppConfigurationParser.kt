/*
 * Turns a configuration JSONObject into a DTOConfigurationImpl. parse first normalizes the JSON
 * through JsonFormatModifier, while parseModified parses its input exactly as given.
 */
package ru.pelraro.config

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.mailapp.DTOConfigurationImpl
import ru.pelraro.mailapp.DTOConfigurationJsonParser
import ru.pelraro.mailapp.RequiredFieldException
import ru.pelraro.utils.json.modifier.DuplicateKeyException
import ru.pelraro.utils.json.modifier.JsonFormatModifier

class MailAppConfigurationParser(private val analyticsSender: AnalyticsSender) {

    @Throws(JSONException::class, RequiredFieldException::class)
    fun parse(json: JSONObject): DTOConfigurationImpl {
        try {
            return DTOConfigurationJsonParser(analyticsSender).parse(JsonFormatModifier().transform(json))
        } catch (exc: DuplicateKeyException) {
            analyticsSender.sendParsingConfigError(exc.key, "key_duplication",
                    "configuration_not_accepted")
            throw JSONException("Key '${exc.key}' duplication")
        }
    }

    @Throws(JSONException::class, RequiredFieldException::class)
    fun parseModified(json: JSONObject): DTOConfigurationImpl =
        DTOConfigurationJsonParser(analyticsSender).parse(json)
}
