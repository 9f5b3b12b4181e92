/*
 * Reads the "requests" array of a history response into at most 10 distinct entries, in the order
 * they first appear. Items with "correspondents" become FROM or TO entries, items with "query"
 * become SIMPLE ones, and other items are skipped. Every entry gets the response-wide is_deletable
 * flag, and isFromEmail is set to false.
 */
package ru.pelraro.search.metasearch.data.parser

import org.json.JSONObject
import ru.pelraro.search.metasearch.data.model.SearchResult

/**
 * Парсер истории запросов
 *
 * @return результат истории запросов [SearchResult.History]
 */
internal class HistoryParser : ResultParser<SearchResult.History>() {
    override fun parse(result: JSONObject): List<SearchResult.History> {
        // The set drops entries equal to ones already added and keeps insertion order.
        val history = LinkedHashSet<SearchResult.History>()
        val requests = result.getJSONArray("requests")
        // Required, so it throws when absent even if "requests" is empty.
        val isDeletable = result.getBoolean("is_deletable")
        for (index in 0 until requests.length()) {
            val item = requests.getJSONObject(index)
            if (item.has("correspondents")) {
                val correspondents = item.getJSONObject("correspondents")
                // An empty or missing "from" falls back to "to". In that case "to" must be
                // present, or getString throws.
                val contact = correspondents.optString("from").takeIf { it.isNotEmpty() }
                val isFrom = contact != null
                val request = if (isFrom) {
                    contact!!
                } else {
                    correspondents.getString("to")
                }
                history.add(
                    SearchResult.History(
                        request,
                        isDeletable = isDeletable,
                        isFromEmail = false,
                        type = if (isFrom) SearchResult.History.Type.FROM else SearchResult.History.Type.TO
                    )
                )
            } else if (item.has("query")) {
                val query = item.getString("query")
                history.add(
                    SearchResult.History(
                        query,
                        isDeletable = isDeletable,
                        isFromEmail = false,
                        type = SearchResult.History.Type.SIMPLE
                    )
                )
            }
            // не более 10 уникальных записей
            if (history.size == 10) {
                // Checked after every item, and a duplicate does not grow the set, so reading
                // continues. For example, 12 requests with two repeats give 10 entries.
                break
            }
        }
        return history.toList()
    }

    companion object
}
