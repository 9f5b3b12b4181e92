/*
 * Holds one currency exchange quote parsed from JSON and precomputes its display strings and trend
 * direction. parse reads numbers that arrive as strings. The primary constructor fills the derived
 * properties using the shared formatter df. The Parcel constructor rebuilds an item from the six
 * fields that writeToParcel writes, so derived values are recomputed rather than parceled.
 */
package com.vk.superapp.ui.widgets

import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.absoluteValue
import org.json.JSONObject

data class ExchangeItem(
    val name: String,
    val currencySymbol: String,
    val value: Double,
    val deltaAbsolute: Double,
    val deltaPercent: Double,
    val webViewUrl: String?
): Parcelable {

    /**
     * Follows the sign of deltaAbsolute only; deltaPercent is not consulted.
     */
    val trend: Trend = when {
        deltaAbsolute > 0 -> Trend.POSITIVE
        deltaAbsolute < 0 -> Trend.NEGATIVE
        else -> Trend.ZERO
    }

    /**
     * Signs are dropped, so direction is shown only through trend; for example -1.25 formats as
     * "1.25" and becomes "1,25".
     */
    val valueString: String = df.format(value.absoluteValue).replace(".", ",")
    val deltaAbsoluteString: String = df.format(deltaAbsolute.absoluteValue).replace(".", ",")
    val deltaPercentString: String = df.format(deltaPercent.absoluteValue).replace(".", ",")

    enum class Trend {
        POSITIVE,
        NEGATIVE,
        ZERO
    }

    @Suppress("DEPRECATION")
    companion object {
        /**
         * English symbols fix the decimal separator to a dot so the replace calls can swap it.
         * Pattern "0" prints no grouping and no trailing zeros, and 340 fraction digits avoids
         * cutting digits off a double.
         */
        val df: DecimalFormat = DecimalFormat("0", DecimalFormatSymbols.getInstance(
            Locale.ENGLISH
        )).apply {
            maximumFractionDigits = 340
        }

        fun parse(json: JSONObject): ExchangeItem {
            val name = json.getString("name")
            val currencySymbol = Html.fromHtml(json.getString("currency_symbol")).toString()
            val value = json.getString("value").toDouble()
            val deltaAbsolute = json.getString("delta_absolute").toDouble()
            val deltaPercent = json.getString("delta_percent").toDouble()
            // optString gives an empty string, not null, when the key is absent.
            val webViewUrl = json.optString("webview_url")
            return ExchangeItem(
                name = name,
                currencySymbol = currencySymbol,
                value = value,
                deltaAbsolute = deltaAbsolute,
                deltaPercent = deltaPercent,
                webViewUrl = webViewUrl
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ExchangeItem> = object : Parcelable.Creator<ExchangeItem> {
            override fun createFromParcel(parcel: Parcel): ExchangeItem {
                return ExchangeItem(parcel)
            }

            override fun newArray(size: Int): Array<ExchangeItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this(
        name = parcel.readString()!!,
        currencySymbol = parcel.readString()!!,
        value = parcel.readDouble(),
        deltaAbsolute = parcel.readDouble(),
        deltaPercent = parcel.readDouble(),
        webViewUrl = parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(currencySymbol)
        parcel.writeDouble(value)
        parcel.writeDouble(deltaAbsolute)
        parcel.writeDouble(deltaPercent)
        parcel.writeString(webViewUrl)
    }
}
