/*
 * Turns a suggest response into text suggestions, each with optional rich data. parse copies every
 * object from the "items" array into a list and maps each to a TextSuggest. The text comes from
 * optString, so a missing "text" gives an empty string. Rich data is picked by "rich_category",
 * and a category it does not know yields null.
 */
package ru.pelraro.search.metasearch.data.parser

import java.math.BigDecimal

import org.json.JSONObject

import ru.pelraro.search.metasearch.data.api.UrlsBuilder
import ru.pelraro.search.metasearch.data.model.RichData
import ru.pelraro.search.metasearch.data.model.SearchResult

internal class SuggestsParser(private val urlsBuilder: UrlsBuilder) : ResultParser<SearchResult.TextSuggest>() {
    private fun parseRichData(json: JSONObject): RichData? {
        return if (json.has("rich_category")) {
            // Once rich_category is present, rich_data must be present too, or getJSONObject
            // throws.
            val data = json.getJSONObject("rich_data")
            val category = json.getString("rich_category")
            // For converter, the value goes through its string form into BigDecimal with trailing
            // zeros stripped, so 2.50 becomes "2.5".
            when (category) {
                "infocard.fact" -> RichData.Answer(data.getString("answer"))
                "weather" -> RichData.Weather(data.getString("day_temp"), urlsBuilder(data.getString("local_url"), "https://suggests.example"))
                "converter" -> RichData.Converter(data.getString("name"), BigDecimal(data.getDouble("value").toString()).stripTrailingZeros().toString(), data.optString("source"))
                else -> null
            }
        } else null
    }

    override fun parse(result: JSONObject): List<SearchResult.TextSuggest>? {
        // A response with no items array returns null rather than an empty list.
        val items = result.optJSONArray("items") ?: return null
        val itemJsons = ArrayList<JSONObject>()

        for (i in 0 until items.length()) {
            itemJsons += items.getJSONObject(i)
        }

        return itemJsons.map {
            SearchResult.TextSuggest(it.optString("text"), parseRichData(it))
        }
    }
}
