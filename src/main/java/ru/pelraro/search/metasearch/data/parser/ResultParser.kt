/*
 * Base type for parsers that turn one JSON search response into typed results.
 */
package ru.pelraro.search.metasearch.data.parser

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.search.metasearch.data.model.SearchResult

abstract class ResultParser<T: SearchResult> {
    @Throws(JSONException::class)
    abstract fun parse(result: JSONObject): List<T>?
}
