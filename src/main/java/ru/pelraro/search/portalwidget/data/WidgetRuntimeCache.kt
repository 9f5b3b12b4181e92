/*
 * Keeps the last weather and currency values in memory, each with its own timestamp set by its
 * setter. Getters return a value only while it is at most one hour old. Both timestamps start at
 * 0, so before any setter call the getters return null.
 */
package ru.pelraro.search.portalwidget.data

import java.util.concurrent.TimeUnit
import ru.pelraro.search.portalwidget.domain.CurrencyRates
import ru.pelraro.search.portalwidget.domain.WeatherData

internal class WidgetRuntimeCache {

    private var weatherUpdateTime = 0L
    private var currenciesUpdateTime = 0L

    private var weather: WeatherData? = null
    private var currencies: CurrencyRates? = null

    /**
     * For example, a value set at time T and read at T + 3,600,001 ms has a difference above
     * 3,600,000, so it counts as expired. At exactly T + 3,600,000 it is still returned.
     */
    private fun isExpired(lastUpdateTime: Long): Boolean {
        val timeDiff = System.currentTimeMillis() - lastUpdateTime

        return timeDiff > WIDGET_DATA_CACHE_LIFETIME
    }

    fun getCurrencies(): CurrencyRates? {
        return if (isExpired(currenciesUpdateTime)) {
            null
        } else {
            currencies
        }
    }

    fun getWeather(): WeatherData? {
        return if (isExpired(weatherUpdateTime)) {
            null
        } else {
            weather
        }
    }

    fun setCurrencies(value: CurrencyRates?) {
        currencies = value
        currenciesUpdateTime = System.currentTimeMillis()
    }

    fun setWeather(value: WeatherData?) {
        weather = value
        weatherUpdateTime = System.currentTimeMillis()
    }

    companion object {
        /**
         * One hour converted to milliseconds is 3,600,000.
         */
        private val WIDGET_DATA_CACHE_LIFETIME = TimeUnit.HOURS.toMillis(1);
    }
}
