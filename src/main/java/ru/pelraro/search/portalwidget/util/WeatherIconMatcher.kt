/*
 * Maps weather data to an icon drawable. It pulls a numeric png name out of the image string and
 * uses that number as an index into the weather_icon_array typed array. The resulting resource id
 * also chooses a red, green or blue type, which selects a background drawable. An id of 0 means no
 * icon, and loadDrawable turns it into null.
 */
package ru.pelraro.search.portalwidget.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.util.regex.Pattern
import ru.pelraro.search.portalwidget.R
import ru.pelraro.search.portalwidget.domain.WeatherData

internal class WeatherIconMatcher(private val context: Context) {

    /**
     * Finds digits followed by .png anywhere in the image string, e.g. ".../12.png" yields
     * "12.png".
     */
    private val pattern: Pattern = Pattern.compile("[0-9]+\\.png")

    private fun findIconResource(weatherData: WeatherData): Int {
        var weatherIconRes = 0
        val weatherIconName: String?
        val matcher = pattern.matcher(weatherData.image)
        if (matcher.find()) {
            weatherIconName = matcher.group()
            val icNumber: Int = try {
                // Drops the four-character ".png" suffix, so "12.png" gives 12; a number too large
                // for Int falls back to index 0, the first array entry.
                weatherIconName.substring(0, weatherIconName.length - 4).toInt()
            } catch (e: NumberFormatException) {
                0
            }
            val obtainTypedArray =
                context.resources.obtainTypedArray(R.array.weather_icon_array)
            // An index at or past the array end gives 0, meaning no icon.
            weatherIconRes = if (icNumber < obtainTypedArray.length()) {
                obtainTypedArray.getResourceId(icNumber, 0)
            } else {
                0
            }
            // The TypedArray must be recycled once the id is read.
            obtainTypedArray.recycle()
        }
        return weatherIconRes
    }

    /**
     * Uses the context argument, not the one held by the class.
     */
    fun loadDrawable(context: Context, @DrawableRes weatherIconRes: Int): Drawable? =
        if (weatherIconRes == 0) null
        else ContextCompat.getDrawable(context, weatherIconRes)

    @DrawableRes
    fun getIconResId(weatherData: WeatherData): Int = findIconResource(weatherData)

    /**
     * Only ic_weather_1 is red, and ic_weather_5, 8 and 10 are green; any other id, including 0,
     * falls to blue.
     */
    fun getIconType(@DrawableRes iconRes: Int): WeatherIconType = when {
        iconRes == redIconRes -> WeatherIconType.RED
        iconRes in greenIconRes -> WeatherIconType.GREEN
        else -> WeatherIconType.BLUE
    }

    @DrawableRes
    fun getIconBackgroundRes(iconType: WeatherIconType): Int = when (iconType) {
        WeatherIconType.RED -> R.drawable.widget_top_background_red
        WeatherIconType.GREEN -> R.drawable.widget_top_background_green
        WeatherIconType.BLUE -> R.drawable.widget_top_background_blue
    }

    enum class WeatherIconType { RED, GREEN, BLUE }

    companion object {
        @DrawableRes
        private val redIconRes = R.drawable.ic_weather_1
        @DrawableRes
        private val greenIconRes = setOf(
                R.drawable.ic_weather_5,
                R.drawable.ic_weather_8,
                R.drawable.ic_weather_10
        )
    }
}
