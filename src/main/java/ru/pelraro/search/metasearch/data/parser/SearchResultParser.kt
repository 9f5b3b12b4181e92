/*
 * Builds one SearchResultData from a raw JSON search response by walking each key under "response"
 * and passing its section to a typed parser. The init block fills parsersByType once, one parser
 * for each listed capability that has a case there, so a section whose parser is missing is
 * skipped without error. Each section is a wrapper with "ok" and either "result" or a code and
 * message: getResultObject unwraps it, and getResponseBody goes one level deeper into "body".
 * parseResult replaces the immutable data object with a copy for each key, so a key handled later
 * can overwrite a field an earlier key set.
 */
package ru.pelraro.search.metasearch.data.parser

import org.json.JSONObject
import ru.pelraro.search.common.log.Log
import ru.pelraro.search.metasearch.data.api.UrlsBuilder
import ru.pelraro.search.metasearch.data.capability.CapabilitiesManager
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.model.SearchResultType

internal class SearchResultParser(
        urlsBuilder: UrlsBuilder,
        private val capabilitiesManager: CapabilitiesManager
) {
    /**
     * Keyed by the Java class of the SearchResult subtype; getTypedParser looks up the same key,
     * so init must register each parser under the exact class it produces.
     */
    private val parsersByType = hashMapOf<Class<*>, ResultParser<*>>()

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : SearchResult> getTypedParser(): ResultParser<T>? {
        // The cast is unchecked because of erasure, so a parser stored under the wrong class would
        // fail only when its elements are used, not here.
        return parsersByType[T::class.java]?.let { it as ResultParser<T> }
    }

    private fun getResponseBody(json: JSONObject, key: String): JSONObject? {
        // getJSONObject throws JSONException if an ok result has no "body".
        return getResultObject(json, key)?.getJSONObject("body")
    }

    private fun getResultObject(json: JSONObject, key: String): JSONObject? {
        // getJSONObject throws if the key is absent; parseResult only passes keys taken from json
        // itself, but verifyHistoryDeletion needs "go_history" to be present.
        val result = json.getJSONObject(key)

        return if (result.getBoolean("ok")) {
            result.getJSONObject("result")
        } else {
            // optString gives an empty string when code or message is missing, so the log line
            // still prints.
            Log.e(TAG, "Error parsing result, not ok for key: $key, code: ${result.optString("code")}, message: ${result.optString("message")}")
            return null
        }
    }

    private fun parseSpellchecker(result: JSONObject): SearchResult.Spellchecker? {
        // Only the first correction is kept; a missing parser (no SPELLCHECKER capability), a null
        // list or an empty list all give null.
        return getTypedParser<SearchResult.Spellchecker>()?.parse(result)?.takeIf { it.isNotEmpty() }?.first()
    }

    /**
     * Returns normally only when the history section is ok and reports success or the known
     * "nothing to do" message; otherwise it throws, so the caller sees the deletion as failed.
     */
    fun verifyHistoryDeletion(result: String) {
        val response = JSONObject(result).getJSONObject("response")

        // A section that is not ok gives null here, which makes both checks below false.
        val json = getResultObject(response, "go_history")
        // The server reports "nothing to do" when there was nothing to delete; that counts as success too
        val success = json?.getBoolean("success") ?: false ||
            (json?.getString("message") ?: "") == "WriteSession::OnResponse(): nothing to do on the aerospike cluster"

        if (!success) {
            throw IllegalStateException("History deleting is not successful")
        }
    }

    /**
     * The top-level "qid" and "response" are required; getString and getJSONObject throw
     * JSONException if either is missing.
     */
    fun parseResult(
            result: String,
            requestId: String,
            searchResultType: SearchResultType
    ): SearchResultData {
        val jsonObject = JSONObject(result)
        val json = jsonObject.getJSONObject("response")
        val qid = jsonObject.getString("qid")

        var searchResultData = SearchResultData(
            requestId = requestId,
            qid = qid,
            type = searchResultType
        )

        // Fields that two keys can set (contacts, mailLetters, spellchecker) end up with the value
        // from whichever key comes later in iteration order, apart from the SITES guard on
        // spellchecker below.
        json.keys().forEach { key ->
            when (key) {
                "mail_popular_requests", "go_history" -> {
                    val parser = getTypedParser<SearchResult.History>() ?: return@forEach
                    // Only go_history items are marked deletable; both keys still need the History
                    // parser, which init registers for MAIL_HISTORY.
                    val isDeletable = key == "go_history"

                    // go_history also needs WEB_HISTORY, which init ignores, so that capability is
                    // checked here.
                    if (isDeletable && !capabilitiesManager.hasCapability(Capability.WEB_HISTORY)) return@forEach

                    // go_history is unwrapped one level less than mail_popular_requests, with no
                    // "body" step.
                    val resultJson = if (isDeletable) getResultObject(json, key) else getResponseBody(json, key)

                    resultJson?.let {
                        // The flag is written into the response JSON itself before that object is
                        // handed to the parser.
                        it.put("is_deletable", isDeletable)
                        // History from both keys is appended, not replaced: 3 popular requests
                        // plus 2 go_history items give 5 entries.
                        parser.parse(it)?.also { result ->
                            searchResultData = searchResultData.copy(history = searchResultData.history + result)
                        }
                    }
                }

                "web_search_suggests" -> {
                    // Both suggest kinds come from the same unwrapped object; if either parser is
                    // missing, its field keeps its previous value.
                    val resultJson = getResultObject(json, key)

                    resultJson?.let { getTypedParser<SearchResult.AutoCompleteSuggest>()?.parse(it) }?.also { result ->
                        searchResultData = searchResultData.copy(autoCompleteSuggests = result)
                    }
                    resultJson?.let { getTypedParser<SearchResult.TextSuggest>()?.parse(it) }?.also { result ->
                        searchResultData = searchResultData.copy(textSuggests = result)
                    }
                }

                "mail_contacts_suggests", "mail_contacts" -> {
                    // Both contact keys write the same field, so when both appear the later one
                    // replaces the earlier.
                    val parser = getTypedParser<SearchResult.Contact>() ?: return@forEach
                    val resultJson = getResponseBody(json, key)

                    resultJson?.also { data ->
                        parser.parse(data)?.also { result ->
                            searchResultData = searchResultData.copy(contacts = result)
                        }
                    }
                }

                "mail_mails_suggests", "mail_search_messages" -> {
                    // As with contacts, both keys share one field and the later key wins.
                    val parser = getTypedParser<SearchResult.MailLetter>() ?: return@forEach
                    val resultJson = getResponseBody(json, key)

                    resultJson?.also { data ->
                        parser.parse(data)?.also { result ->
                            searchResultData = searchResultData.copy(mailLetters = result)
                        }
                    }
                }
                "mail_cloud" -> {
                    val parser = getTypedParser<SearchResult.CloudFile>() ?: return@forEach
                    // Cloud results sit directly in "result", not in "body".
                    val resultJson = getResultObject(json, key)

                    resultJson?.also { data ->
                        parser.parse(data)?.also { result ->
                            searchResultData = searchResultData.copy(cloudFiles = result)
                        }
                    }
                }
                "spellchecker" -> {
                    // Never taken for SUGGESTS; for SITES only if web_meta has not already set
                    // one; any other type always overwrites. Example: type SITES with web_meta
                    // handled first and giving a correction, so this branch is skipped.
                    if (searchResultType != SearchResultType.SUGGESTS &&
                        (searchResultType != SearchResultType.SITES || searchResultData.spellchecker == null)) {
                        val resultJson = getResultObject(json, key)

                        resultJson?.also { data ->
                            parseSpellchecker(data)?.also { result ->
                                searchResultData = searchResultData.copy(spellchecker = result)
                            }
                        }
                    }
                }
                "web_meta" -> {
                    val resultJson = getResponseBody(json, key)

                    resultJson?.also {
                        // The correction nested in "spch" overwrites any spellchecker already set,
                        // whatever the result type.
                        it.optJSONObject("spch")?.also { spchJson ->
                            parseSpellchecker(spchJson)?.also { spch ->
                                searchResultData = searchResultData.copy(spellchecker = spch)
                            }
                        }
                    }

                    // SitesParser reads the same body and throws if it has no "serp" object.
                    resultJson?.let { getTypedParser<SearchResult.SerpSite>()?.parse(it) }?.also { result ->
                        searchResultData = searchResultData.copy(serpSites = result)
                    }
                }
                else -> {
                    // Unknown keys are only logged, so new sections do not break parsing.
                    Log.w(TAG, "Unknown key in search result: $key")
                }
            }
        }

        return searchResultData
    }

    init {
        // Runs after parsersByType is initialised because the property is declared first;
        // capabilities without a case here get no parser.
        capabilitiesManager.capabilities.forEach { capability ->
            when (capability) {
                Capability.MAIL -> parsersByType[SearchResult.MailLetter::class.java] = MailParser()
                Capability.SUGGESTS -> parsersByType[SearchResult.TextSuggest::class.java] = SuggestsParser(urlsBuilder)
                Capability.AUTO_COMPLETE_SUGGESTS -> parsersByType[SearchResult.AutoCompleteSuggest::class.java] = AutoCompleteSuggestsParser()
                Capability.MAIL_HISTORY -> parsersByType[SearchResult.History::class.java] = HistoryParser()
                Capability.CONTACTS -> parsersByType[SearchResult.Contact::class.java] = ContactsParser()
                Capability.SITES -> parsersByType[SearchResult.SerpSite::class.java] = SitesParser()
                Capability.SPELLCHECKER -> parsersByType[SearchResult.Spellchecker::class.java] = SpellcheckerParser()
                Capability.CLOUD -> parsersByType[SearchResult.CloudFile::class.java] = CloudParser()
                else -> Unit
            }
        }
    }

    companion object {
        private const val TAG = "SearchResultParser"
    }
}
