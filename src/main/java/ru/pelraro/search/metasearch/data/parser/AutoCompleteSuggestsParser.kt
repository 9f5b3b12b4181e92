/*
 * Turns the "complete" array of a JSON response into autocomplete suggests, one per element, each
 * keeping its display text and query.
 */
package ru.pelraro.search.metasearch.data.parser

import org.json.JSONObject
import ru.pelraro.search.metasearch.data.model.SearchResult

/**
 * Парсинг саджестов из запроса на автокомплит
 *
 * @return список саджестов
 */
internal class AutoCompleteSuggestsParser : ResultParser<SearchResult.AutoCompleteSuggest>() {
    override fun parse(result: JSONObject): List<SearchResult.AutoCompleteSuggest>? {
        val suggests = result.optJSONArray("complete")

        // A missing "complete" key yields null rather than an empty list. An element that is not
        // an object, or that lacks "display" or "query", throws JSONException.
        return suggests?.let { array -> List(array.length()) { index -> array.getJSONObject(index) } }?.map {
            val display = it.getString("display")
            val query = it.getString("query")
            SearchResult.AutoCompleteSuggest(display, query)
        }
    }
}
