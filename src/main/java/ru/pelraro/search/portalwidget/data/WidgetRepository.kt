/*
 * Supplies widget weather and currency data by combining a local and a remote data source, and
 * reads mail accounts from the PortalWidget callback. getCachedWidgetData uses only the local
 * side, taking each current value or else reading the stored copy. loadInformersData runs on the
 * IO dispatcher and looks up weather and currencies concurrently. Each lookup prefers the local
 * value and otherwise fetches it remotely and saves it locally.
 */
package ru.pelraro.search.portalwidget.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.search.portalwidget.PortalWidgetMailAccountData
import ru.pelraro.search.portalwidget.domain.WidgetData
import ru.pelraro.util.log.Log

internal class WidgetRepository(
    private val remoteDataSource: WidgetRemoteDataSource,
    private val localDataSource: WidgetLocalDataSource
) {

    fun getCachedWidgetData(): WidgetData? {
        val weatherData = localDataSource.weatherData ?: localDataSource.readWeatherData()
        val currencies = localDataSource.currencyRates ?: localDataSource.readCurrencyRates()

        log.d("loadCachedWidgetData weather: $weatherData currencies: $currencies")

        // Both parts are required, so if either is missing the caller gets null rather than
        // partial data.
        return if (weatherData != null && currencies != null) {
            WidgetData(weatherData, currencies)
        } else {
            null
        }
    }

    suspend fun loadInformersData(): WidgetData {
        return coroutineScope {
            withContext(Dispatchers.IO) {
                // Both async blocks start before either await, so the two remote fetches can
                // overlap. A failure in one cancels the coroutineScope and is rethrown to the
                // caller.
                val weather = async {
                    localDataSource.weatherData?.let { return@async it }
                    // apply returns the fetched value itself after saving it, so the async result
                    // is the remote data.
                    remoteDataSource.fetchWeather().apply {
                        localDataSource.saveWeatherData(this)
                    }
                }
                val currencies = async {
                    localDataSource.currencyRates?.let { return@async it }
                    remoteDataSource.fetchCurrencyRates().apply {
                        localDataSource.saveCurrencyRates(this)
                    }
                }
                WidgetData(weather.await(), currencies.await())
            }
        }
    }

    val accounts: List<PortalWidgetMailAccountData>
        get() = PortalWidget.mailCallback?.getAccounts()?.also {
            log.d("Getting accounts OK, size = ${it.size}")
        } ?: emptyList<PortalWidgetMailAccountData>().also {
            log.w("Null has been returned!")
        }

    companion object {
        private val log = Log.getLog("WidgetRepository")
    }
}
