/*
 * Names the suggest blocks for analytics and turns each into a "block_type" pair, e.g.
 * ("block_type", "pads").
 */
package ru.pelraro.search.metasearch.util.analytics

enum class AnalyticsSuggestsBlockType(private val param: String) {
    PADS("pads"),
    CONTACTS("contacts"),
    MAIL("mail"),
    QUERIES("queries"),
    SITES("sites"),
    CLOUD("cloud"),
    HISTORY("history");

    fun toBlockTypeParam() =
        "block_type" to param
}
