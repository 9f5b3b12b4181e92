/*
 * Turns informer JSON into WeatherData and CurrencyRates and back. WidgetRemoteDataSource passes
 * each WidgetApi answer through WidgetJson, and WidgetLocalDataSource uses the same object for its
 * stored copies. A key renamed here therefore changes both how the server answer is read and how
 * the saved copy is written.
 */
package ru.pelraro.search.portalwidget.data

import org.json.JSONObject
import ru.pelraro.search.portalwidget.domain.CurrencyRate
import ru.pelraro.search.portalwidget.domain.CurrencyRates
import ru.pelraro.search.portalwidget.domain.WeatherData

/**
 * Fetches informers from the server and maps them to the widget's domain objects.
 */
internal class WidgetRemoteDataSource(private val api: WidgetApi) {

    fun fetchWeather(): WeatherData = WidgetJson.weatherFrom(api.getWeather())

    fun fetchCurrencyRates(): CurrencyRates = WidgetJson.currencyRatesFrom(api.getCurrencyRates())
}

/**
 * One JSON form for both the server answer and the stored copy.
 */
internal object WidgetJson {

    /**
     * degrees is required: getString throws JSONException when it is absent, while the other
     * fields fall back to an empty string through optString.
     */
    fun weatherFrom(json: JSONObject): WeatherData = WeatherData(
        degrees = json.getString("degrees"),
        city = json.optString("city"),
        image = json.optString("image"),
        url = json.optString("url"),
        description = json.optString("description")
    )

    fun weatherTo(data: WeatherData): JSONObject = JSONObject()
        .put("degrees", data.degrees)
        .put("city", data.city)
        .put("image", data.image)
        .put("url", data.url)
        .put("description", data.description)

    /**
     * A missing usd or eur object becomes CurrencyRate.EMPTY instead of failing; an object that is
     * present but has no rate still throws from rateFrom.
     */
    fun currencyRatesFrom(json: JSONObject): CurrencyRates = CurrencyRates(
        usd = json.optJSONObject("usd")?.let(::rateFrom) ?: CurrencyRate.EMPTY,
        eur = json.optJSONObject("eur")?.let(::rateFrom) ?: CurrencyRate.EMPTY
    )

    fun currencyRatesTo(data: CurrencyRates): JSONObject = JSONObject()
        .put("usd", rateTo(data.usd))
        .put("eur", rateTo(data.eur))

    /**
     * rate_diff defaults to 0.0 and diff_is_minus to false, so {"rate": 92.5} yields a rate of
     * 92.5 with no change shown.
     */
    private fun rateFrom(json: JSONObject): CurrencyRate = CurrencyRate(
        url = json.optString("url"),
        rate = json.getDouble("rate"),
        currency = json.optString("currency"),
        rateDiff = json.optDouble("rate_diff", 0.0),
        diffIsMinus = json.optBoolean("diff_is_minus", false)
    )

    private fun rateTo(rate: CurrencyRate): JSONObject = JSONObject()
        .put("url", rate.url)
        .put("rate", rate.rate)
        .put("currency", rate.currency)
        .put("rate_diff", rate.rateDiff)
        .put("diff_is_minus", rate.diffIsMinus)
}
