/*
 * Pairs the usd and eur rates so they travel as one value.
 */
package ru.pelraro.search.portalwidget.domain

internal data class CurrencyRates(
    val usd: CurrencyRate,
    val eur: CurrencyRate
)
