/*
 * Fills the USD and EUR rate cells of the widget's RemoteViews. updateRates runs the same routine
 * for each currency with that currency's fixed id triple from the enum. Each cell gets a trend
 * arrow, the formatted rate, the currency title and a click intent to its URL.
 */
package ru.pelraro.search.portalwidget.widget.ui

import android.content.Context
import android.widget.RemoteViews
import androidx.annotation.IdRes
import ru.pelraro.search.portalwidget.R
import ru.pelraro.search.portalwidget.domain.CurrencyRate
import ru.pelraro.search.portalwidget.domain.CurrencyRates
import ru.pelraro.search.portalwidget.util.FormatUtils
import ru.pelraro.search.portalwidget.util.WidgetIntentHelper
import ru.pelraro.search.portalwidget.util.setClickIntentOrElse
import ru.pelraro.util.log.Log

internal class WidgetCurrencyViewUpdateHelper(private val context: Context) {

    /**
     * Each entry groups the container, title and rate view ids for one currency's cell.
     */
    enum class CurrencyViewIds(@IdRes val layoutId: Int, @IdRes val titleId: Int, @IdRes val rateId: Int) {
        EUR(R.id.eur_layout, R.id.eur_title, R.id.eur_rate),
        USD(R.id.usd_layout, R.id.usd_title, R.id.usd_rate)
    }

    private fun setCurrencyRate(data: CurrencyRate, currencyViewIds: CurrencyViewIds, remoteViews: RemoteViews) {
        val drawableId = if (data.diffIsMinus) R.drawable.ic_widget_arrow_down else R.drawable.ic_widget_arrow_up
        // The arrow goes in the right-hand slot. A 0 in any other slot means no drawable there,
        // which clears icons set earlier.
        remoteViews.setTextViewCompoundDrawables(currencyViewIds.titleId, 0, 0, drawableId, 0)
        remoteViews.setTextViewText(currencyViewIds.rateId, FormatUtils.formatCurrency(data.rate))
        remoteViews.setTextViewText(currencyViewIds.titleId, data.currency)
        // An identity check on the enum constant. The flag tells the intent helper which
        // currency's page is being opened.
        val isUsd = currencyViewIds === CurrencyViewIds.USD
        remoteViews.setClickIntentOrElse(
            viewId = currencyViewIds.layoutId,
            pendingIntent = WidgetIntentHelper.createCurrencyPendingIntent(context, data.url, isUsd)
        ) {
            log.e("Pending intent is null. Url : ${data.url} , isUsd : $isUsd")
        }
    }

    fun updateRates(currencyRates: CurrencyRates, remoteViews: RemoteViews) {
        // The two calls write disjoint view ids, so their order does not matter.
        setCurrencyRate(currencyRates.usd, CurrencyViewIds.USD, remoteViews)
        setCurrencyRate(currencyRates.eur, CurrencyViewIds.EUR, remoteViews)
    }

    companion object {
        private val log = Log.getLog("WidgetCurrencyViewUpdateHelper")
    }
}
