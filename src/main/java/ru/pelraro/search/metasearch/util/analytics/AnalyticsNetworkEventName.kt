/*
 * Names the analytics events for HTTP requests, one per request kind, and maps each search result
 * type to its request event.
 */
package ru.pelraro.search.metasearch.util.analytics

import ru.pelraro.search.metasearch.data.model.SearchResultType

enum class AnalyticsNetworkEventName(eventName: String) {

    HISTORY("history"),
    HISTORY_DELETE("history_delete"),
    SUGGESTS("suggests_full"),
    FULL("search_full"),
    CONTACTS("search_contacts"),
    MAIL("search_mail"),
    SITES("search_sites"),
    CLOUD("search_cloud");

    /**
     * Prefixes the raw name, so FULL yields "http_request_search_full"; the constructor argument
     * itself is not kept as a property.
     */
    val fullEventName: String = "http_request_$eventName"

    companion object {

        /**
         * This is a one-to-one mapping, and HISTORY_DELETE has no result type, so it is never
         * returned here.
         */
        fun fromSearchResultType(searchResultDataType: SearchResultType): AnalyticsNetworkEventName =
            when (searchResultDataType) {
                SearchResultType.HISTORY -> HISTORY
                SearchResultType.SUGGESTS -> SUGGESTS
                SearchResultType.FULL -> FULL
                SearchResultType.CONTACTS -> CONTACTS
                SearchResultType.MAIL -> MAIL
                SearchResultType.SITES -> SITES
                SearchResultType.CLOUD -> CLOUD
            }
    }
}
