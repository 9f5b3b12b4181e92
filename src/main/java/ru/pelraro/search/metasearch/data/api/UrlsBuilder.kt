/*
 * Builds request URLs for the search, token and avatar hosts with android.net.Uri builders. Query
 * values are percent-encoded by Uri.Builder, while path segments are appended as already encoded.
 * All the search endpoints go through search, which adds the query, the request id, the spellcheck
 * flag, paging and mail filters. Any of these except qid and spellcheck is added only when
 * present.
 */
package ru.pelraro.search.metasearch.data.api

import android.content.Context
import android.net.Uri
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.RequestParams

/**
 * Builds the metasearch server's request URLs from the request parameters.
 */
class UrlsBuilder(private val context: Context) {

    fun buildHistoryUrl(): String = base("history").build().toString()

    /**
     * The query goes under q and is encoded by the builder, so spaces and ampersands in it stay
     * part of the value.
     */
    fun buildDeleteHistoryUrl(query: String): String =
        base("history/delete").appendQueryParameter("q", query).build().toString()

    fun buildSuggestsUrl(requestParams: RequestParams): String = search("suggests", requestParams)

    fun buildFullSearchUrl(requestParams: RequestParams): String = search("search", requestParams)

    fun buildContactsUrl(requestParams: RequestParams): String = search("search/contacts", requestParams)

    fun buildMailUrl(requestParams: RequestParams): String = search("search/mail", requestParams)

    fun buildSitesUrl(requestParams: RequestParams): String = search("search/sites", requestParams)

    fun buildCloudUrl(requestParams: RequestParams): String = search("search/cloud", requestParams)

    fun buildAccessTokenUrl(): String = Uri.parse(OAUTH_HOST).buildUpon().appendEncodedPath("token").build().toString()

    /**
     * Only query parameters are set, so encodedQuery is the whole form body, for example
     * grant_type=mailru_token&token=abc. orEmpty covers the nullable return type.
     */
    fun buildAccessTokenBody(token: String): String =
        Uri.Builder()
            .appendQueryParameter("grant_type", "mailru_token")
            .appendQueryParameter("token", token)
            .build().encodedQuery.orEmpty()

    /**
     * Avatar picture for a contact id or correspondent name.
     */
    fun buildUrl(key: String): String =
        Uri.parse(AVATAR_HOST).buildUpon().appendEncodedPath("avatar").appendQueryParameter("email", key).build().toString()

    /**
     * Resolves a possibly relative url against the given host.
     */
    operator fun invoke(url: String, host: String): String {
        val parsed = Uri.parse(url)
        // Any url that has a scheme is returned unchanged. Otherwise exactly one slash joins the
        // two parts: host "H/" and url "/a/b" give "H/a/b".
        return if (parsed.scheme != null) url else host.trimEnd('/') + "/" + url.trimStart('/')
    }

    private fun base(path: String): Uri.Builder =
        Uri.parse(SEARCH_HOST).buildUpon().appendEncodedPath(path)

    private fun search(path: String, params: RequestParams): String {
        val builder = base(path)
        // With a null query no q parameter is sent, while qid and spellcheck are always sent.
        params.query?.let { builder.appendQueryParameter("q", it) }
        builder.appendQueryParameter("qid", params.id)
        builder.appendQueryParameter("spellcheck", if (params.isWithSpellchecker) "1" else "0")
        // offset and limit are always sent together, and only when paging data is given.
        params.pagingData?.let {
            builder.appendQueryParameter("offset", it.offset.toString())
            builder.appendQueryParameter("limit", it.limit.toString())
        }
        params.mailFiltersData?.let { appendMailFilters(builder, it) }
        return builder.build().toString()
    }

    private fun appendMailFilters(builder: Uri.Builder, filters: MailFiltersData) {
        // The filter type goes as its enum constant name in lower case.
        builder.appendQueryParameter("search_type", filters.searchType.name.lowercase())
        // Boolean filters are sent only as "1" when true and are left out when false, never sent
        // as "0".
        if (filters.isWithAttachments) builder.appendQueryParameter("attach", "1")
        if (filters.isFlagged) builder.appendQueryParameter("flagged", "1")
        if (filters.isUnread) builder.appendQueryParameter("unread", "1")
        // Dates are converted from milliseconds to whole seconds by integer division, so 1500999
        // becomes 1500.
        filters.beginDateMillis?.let { builder.appendQueryParameter("date_from", (it / 1000).toString()) }
        filters.endDateMillis?.let { builder.appendQueryParameter("date_to", (it / 1000).toString()) }
        filters.folderId?.let { builder.appendQueryParameter("folder", it.toString()) }
        filters.transactionCategoryId?.let { builder.appendQueryParameter("category", it) }
    }

    companion object {
        const val SEARCH_HOST = "https://metasearch.example/api/v1"
        const val OAUTH_HOST = "https://o2.example"
        const val AVATAR_HOST = "https://filin.example"
    }
}
