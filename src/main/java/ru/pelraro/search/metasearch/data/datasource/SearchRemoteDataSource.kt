/*
 * Fetches search results and deletes history entries over the network. Each public call picks a
 * URL through the URL builder, sends it through the API with an analytics event name, and passes
 * the raw response string to the parser. Both calls share a wrapper that loads and saves auth data
 * before the request. On an InvalidTokenException, the wrapper force-updates auth and sends the
 * request once more.
 */
package ru.pelraro.search.metasearch.data.datasource

import ru.pelraro.search.common.log.Log
import ru.pelraro.search.metasearch.data.api.SearchApi
import ru.pelraro.search.metasearch.data.api.UrlsBuilder
import ru.pelraro.search.metasearch.data.auth.AuthProviderSuspendWrapper
import ru.pelraro.search.metasearch.data.model.RequestParams
import ru.pelraro.search.metasearch.data.model.SearchResultType
import ru.pelraro.search.metasearch.data.parser.SearchResultParser
import ru.pelraro.search.metasearch.util.analytics.AnalyticsNetworkEventName
import ru.pelraro.search.metasearch.util.exception.InvalidTokenException

internal class SearchRemoteDataSource(
    private val api: SearchApi,
    private val resultParser: SearchResultParser,
    private val urlsBuilder: UrlsBuilder,
    private val authProviderSuspendWrapper: AuthProviderSuspendWrapper,
) {

    /**
     * The returned value is whatever the parser produces for the request's id and type. The event
     * name and URL both come from requestParams.type and are built before any auth work starts.
     */
    suspend fun getData(requestParams: RequestParams) = run {
        val eventName = AnalyticsNetworkEventName.fromSearchResultType(requestParams.type)
        val url = buildUrl(requestParams)
        withAuthRequestAndRetry {
            api.request(url, eventName)
        }.let { responseBody ->
            resultParser.parseResult(
                result = responseBody,
                requestId = requestParams.id,
                searchResultType = requestParams.type
            )
        }
    }

    suspend fun deleteHistory(
        query: String
    ) {
        val url = urlsBuilder.buildDeleteHistoryUrl(query)

        // The response body only goes to the parser's deletion check, and this method returns
        // nothing to the caller.
        withAuthRequestAndRetry {
            api.request(
                url,
                AnalyticsNetworkEventName.HISTORY_DELETE,
            )
        }.let { responseBody ->
            resultParser.verifyHistoryDeletion(
                result = responseBody
            )
        }
    }

    /**
     * This when has no else branch, so adding a SearchResultType constant breaks compilation until
     * it gets a URL here. HISTORY is the only branch that ignores the request params.
     */
    private fun buildUrl(requestParams: RequestParams) = when (requestParams.type) {
        SearchResultType.HISTORY -> urlsBuilder.buildHistoryUrl()
        SearchResultType.SUGGESTS -> urlsBuilder.buildSuggestsUrl(requestParams)
        SearchResultType.FULL -> urlsBuilder.buildFullSearchUrl(requestParams)
        SearchResultType.CONTACTS -> urlsBuilder.buildContactsUrl(requestParams)
        SearchResultType.MAIL -> urlsBuilder.buildMailUrl(requestParams)
        SearchResultType.SITES -> urlsBuilder.buildSitesUrl(requestParams)
        SearchResultType.CLOUD -> urlsBuilder.buildCloudUrl(requestParams)
    }

    // Retries the request once with force-updated auth data when the token is rejected
    private suspend fun withAuthRequestAndRetry(block: () -> String): String {
        // This runs outside runCatching, so a failure while loading auth data propagates without
        // any retry.
        authProviderSuspendWrapper.getAndSaveAuthData()
        return runCatching {
            block()
        }.getOrElse { error ->
            when (error) {
                is InvalidTokenException -> {
                    Log.w(LOG_TAG, "Invalid token, retrying request with force update", error)
                    authProviderSuspendWrapper.updateAndSaveAuthData()

                    // The second attempt is not wrapped, so any error from it, including another
                    // InvalidTokenException, reaches the caller. There is at most one retry.
                    return block()
                }

                else -> throw error
            }
        }
    }

    private companion object {
        private const val LOG_TAG = "SearchRemoteDataSource"
    }
}
