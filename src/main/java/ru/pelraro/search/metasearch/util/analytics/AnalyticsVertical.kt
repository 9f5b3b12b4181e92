/*
 * Search verticals for analytics, each convertible to a "vertical" pair, e.g. ("vertical",
 * "mail").
 */
package ru.pelraro.search.metasearch.util.analytics

enum class AnalyticsVertical(val param: String) {
    ALL("all"),
    CONTACTS("contacts"),
    MAIL("mail"),
    SITES("sites"),
    CLOUD("cloud");

    fun toVerticalParam(): Pair<String, String> =
        "vertical" to param
}
