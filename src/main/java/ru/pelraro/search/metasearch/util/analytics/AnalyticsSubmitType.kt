package ru.pelraro.search.metasearch.util.analytics

/**
 * How a search was submitted, as analytics names it.
 */
enum class AnalyticsSubmitType(val param: String) {
    KEYBOARD("keyboard"),
    SEARCH_ICON("search_icon"),
    HISTORY("history"),
    SUGGEST("suggest"),
    ALL_RESULTS("all_results")
}
