/*
 * Reads one spelling correction from a JSON object and returns it as a single-element list, or
 * null when "value" is empty. "auto", "value", "hlvalue", "orig" and "hlorig" are required and
 * throw JSONException if missing.
 */
package ru.pelraro.search.metasearch.data.parser

import org.json.JSONObject
import ru.pelraro.search.metasearch.data.model.SearchResult

internal class SpellcheckerParser : ResultParser<SearchResult.Spellchecker>() {
    override fun parse(result: JSONObject): List<SearchResult.Spellchecker>? {
        val auto = result.getBoolean("auto")
        val message = result.optString("message").takeIf { it.isNotEmpty() }

        // A non-empty message decides first: SPCH_SUGG and SPCH_MIX map directly and any other
        // message means AUTO; with no message, auto true gives AUTO and false gives SUGGEST.
        // Example: message "X" with auto false gives AUTO.
        val type = when {
            message == "SPCH_SUGG" -> SearchResult.Spellchecker.Type.SUGGEST
            message == "SPCH_MIX" -> SearchResult.Spellchecker.Type.MIX
            message != null -> SearchResult.Spellchecker.Type.AUTO
            auto -> SearchResult.Spellchecker.Type.AUTO
            else -> SearchResult.Spellchecker.Type.SUGGEST
        }

        val value = result.getString("value")
        // Returning null makes parseSpellchecker treat this as no correction.
        if (value.isEmpty()) return null

        return listOf(
                SearchResult.Spellchecker(
                    value = value,
                    hlValue = result.getString("hlvalue"),
                    orig = result.getString("orig"),
                    hlOrig = result.getString("hlorig"),
                    auto = auto,
                    type = type
                )
        )
    }
}
