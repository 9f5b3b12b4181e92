/*
 * Keeps the widget's weather and currency informers in two layers. The properties read only the
 * in-memory WidgetRuntimeCache, while the read functions parse the JSON copy from
 * SharedPreferences. Each save writes both layers, the cache first, in the same WidgetJson form
 * that is used for the server answer.
 */
package ru.pelraro.search.portalwidget.data

import android.content.SharedPreferences
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.search.portalwidget.domain.CurrencyRates
import ru.pelraro.search.portalwidget.domain.WeatherData

/**
 * Fresh informers live in the runtime cache for an hour; the last ones fetched are also kept in
 * preferences, so the widget has something to show after a restart.
 */
internal class WidgetLocalDataSource(
    private val prefs: SharedPreferences,
    private val runtimeCache: WidgetRuntimeCache
) {

    val weatherData: WeatherData?
        get() = runtimeCache.getWeather()

    val currencyRates: CurrencyRates?
        get() = runtimeCache.getCurrencies()

    fun readWeatherData(): WeatherData? = read(KEY_WEATHER)?.let(WidgetJson::weatherFrom)

    fun readCurrencyRates(): CurrencyRates? = read(KEY_CURRENCIES)?.let(WidgetJson::currencyRatesFrom)

    fun saveWeatherData(data: WeatherData) {
        runtimeCache.setWeather(data)
        // apply writes to disk asynchronously; the runtime cache already holds the new value, so
        // readers of weatherData see it at once.
        prefs.edit().putString(KEY_WEATHER, WidgetJson.weatherTo(data).toString()).apply()
    }

    fun saveCurrencyRates(data: CurrencyRates) {
        runtimeCache.setCurrencies(data)
        prefs.edit().putString(KEY_CURRENCIES, WidgetJson.currencyRatesTo(data).toString()).apply()
    }

    /**
     * A missing key and a stored string that no longer parses as JSON both yield null, so a
     * corrupt copy counts as no copy.
     */
    private fun read(key: String): JSONObject? = prefs.getString(key, null)?.let {
        try {
            JSONObject(it)
        } catch (e: JSONException) {
            null
        }
    }

    private companion object {
        const val KEY_WEATHER = "portal_widget_weather"
        const val KEY_CURRENCIES = "portal_widget_currencies"
    }
}
