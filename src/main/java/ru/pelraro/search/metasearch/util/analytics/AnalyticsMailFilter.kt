package ru.pelraro.search.metasearch.util.analytics

/**
 * Mail filter chip of the search screen, as analytics names it.
 */
enum class AnalyticsMailFilter(val param: String) {
    ALL("all"),
    FROM("from"),
    TO("to"),
    SUBJECT("subject"),
    MORE("more")
}
