/*
 * Bundles the weather and currency data into one value.
 */
package ru.pelraro.search.portalwidget.domain

internal data class WidgetData(
    val weatherData: WeatherData,
    val currencyRates: CurrencyRates
)
