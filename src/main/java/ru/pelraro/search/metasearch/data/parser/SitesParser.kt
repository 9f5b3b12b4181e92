/*
 * Builds the web result list from the "serp"."results" array of a response body, with one SerpSite
 * for each item that has a title; untitled items are dropped. Missing "serp", "results" or an
 * item's "doc_id" throws JSONException, while the other fields fall back to empty strings or null.
 */
package ru.pelraro.search.metasearch.data.parser

import org.json.JSONObject
import ru.pelraro.search.metasearch.data.model.SearchResult
import java.util.concurrent.TimeUnit

internal class SitesParser : ResultParser<SearchResult.SerpSite>() {
    override fun parse(result: JSONObject): List<SearchResult.SerpSite> {
        return result
                .getJSONObject("serp")
                .getJSONArray("results")
                .let { jsonArray ->
                    List(jsonArray.length()) { jsonArray.getJSONObject(it) }
                }
                .map { item ->
                    if (item.has("title")) {
                        SearchResult.SerpSite(
                                identifier = item.getString("doc_id"),
                                title = item.optString("title"),
                                url = item.optString("url"),
                                passage = item.optString("passage"),
                                urlRedirect = item.optString("redir_url"),
                                favIcon = item.optString("favicon_hr").ifEmpty { item.optString("favicon") },
                                ogImageUrl = item.optJSONObject("image")?.optString("local_url"),
                                official = item.has("official"),
                                pubTime = item.takeIf { it.has("pub_time") }
                                        ?.getLong("pub_time")
                                        ?.let { it * 1000 }
                                        ?.takeIf { it > System.currentTimeMillis() - MAX_AGE_MILLIS }
                        )
                    } else {
                        null
                    }
                }.filterNotNull()
    }

    companion object {
        /**
         * Seven days in milliseconds, compared against the current time on each parse.
         */
        private val MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(7)
    }
}
