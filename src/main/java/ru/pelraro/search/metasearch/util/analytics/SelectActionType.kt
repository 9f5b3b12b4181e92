package ru.pelraro.search.metasearch.util.analytics

/**
 * Action applied to the letters selected in search results, as analytics names it.
 */
enum class SelectActionType(val param: String) {
    READ("read"),
    UNREAD("unread"),
    FLAG("flag"),
    UNFLAG("unflag"),
    ARCHIVE("archive"),
    MOVE("move"),
    DELETE("delete"),
    SPAM("spam"),
    UNSPAM("unspam")
}
