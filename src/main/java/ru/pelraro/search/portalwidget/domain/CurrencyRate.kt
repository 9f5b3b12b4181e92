/*
 * One currency's rate with its change, sign flag and link; EMPTY gives a zero-valued placeholder.
 */
package ru.pelraro.search.portalwidget.domain

internal data class CurrencyRate(
    val url: String,
    val rate: Double,
    val currency: String,
    val rateDiff: Double,
    val diffIsMinus: Boolean
) {
    companion object {
        val EMPTY = CurrencyRate("", 0.0, "", 0.0, false)
    }
}
