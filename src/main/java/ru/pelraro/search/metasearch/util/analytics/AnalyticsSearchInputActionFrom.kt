package ru.pelraro.search.metasearch.util.analytics

/**
 * Where the search query came from, as analytics names it.
 */
enum class AnalyticsSearchInputActionFrom(val param: String) {
    SEARCH_ALL("all"),
    SEARCH_MAIL("mail"),
    SEARCH_CLOUD("cloud"),
    SEARCH_CONTACTS("contacts"),
    SEARCH_SITES("sites"),
    SEARCH_HISTORY("history"),
    SEARCH_SUGGEST("suggest")
}
