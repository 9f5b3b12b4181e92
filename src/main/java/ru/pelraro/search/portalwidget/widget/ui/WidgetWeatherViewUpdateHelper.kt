/*
 * Fills a weather widget's RemoteViews from WeatherData. update writes the temperature,
 * description and city text, binds the icon, and sets a click intent for the data's URL. For the
 * icon, WeatherIconMatcher supplies a resource id, and from that an icon type and a container
 * background. The loaded drawable is drawn into a bitmap for the image view. setBackground is
 * public and is also called from the icon path, so the latest call decides the container
 * background.
 */
package ru.pelraro.search.portalwidget.widget.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.DrawableRes

import ru.pelraro.search.portalwidget.R
import ru.pelraro.search.portalwidget.domain.WeatherData
import ru.pelraro.search.portalwidget.util.FormatUtils
import ru.pelraro.search.portalwidget.util.WeatherIconMatcher
import ru.pelraro.search.portalwidget.util.WidgetIntentHelper
import ru.pelraro.search.portalwidget.util.setClickIntentOrElse
import ru.pelraro.util.log.Log

internal class WidgetWeatherViewUpdateHelper(private val context: Context) {

    private val iconMatcher = WeatherIconMatcher(context)

    /**
     * Applies the resource through a reflective setInt call, so the container view must expose
     * setBackgroundResource(int).
     */
    fun setBackground(remoteViews: RemoteViews, @DrawableRes backgroundRes: Int) {
        remoteViews.setInt(R.id.portal_widget_container, "setBackgroundResource", backgroundRes)
    }

    fun update(weatherData: WeatherData, remoteViews: RemoteViews) {
        remoteViews.setTextViewText(
            R.id.widget_weather_temperature,
            FormatUtils.formatTemperature(weatherData.degrees)
        )
        remoteViews.setTextViewText(R.id.widget_weather_description, weatherData.description)
        remoteViews.setTextViewText(R.id.widget_weather_city, weatherData.city)
        bindWeatherIcon(remoteViews, weatherData)
        val openIntent = WidgetIntentHelper.createOpenIntent(context, weatherData.url)
        // The fallback only logs the URL for which no open intent was built.
        remoteViews.setClickIntentOrElse(R.id.informers_layout, openIntent) {
            log.e("Open pending intent is null. Url : ${weatherData.url}")
        }
    }

    private fun bindWeatherIcon(
        remoteView: RemoteViews,
        weatherData: WeatherData
    ) {
        val iconResId = iconMatcher.getIconResId(weatherData)
        val iconType = iconMatcher.getIconType(iconResId)
        val drawable = iconMatcher.loadDrawable(context, iconResId)
        val backgroundRes = iconMatcher.getIconBackgroundRes(iconType)
        // The background depends only on the icon type, so it is set even when the drawable fails
        // to load.
        setBackground(remoteView, backgroundRes)
        drawable?.let {
            remoteView.apply {
                setImageViewBitmap(R.id.weather_icon, drawableToBitmap(it))
                setViewVisibility(R.id.weather_icon, View.VISIBLE)
            }
        } ?: run {
            remoteView.apply {
                setImageViewResource(R.id.weather_icon, R.drawable.ic_weather_1)
                setViewVisibility(R.id.weather_icon, View.INVISIBLE)
            }
        }
    }

    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Drawables without an intrinsic size are rendered into a 1px bitmap
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.takeIf { it > 0 } ?: 1,
            drawable.intrinsicHeight.takeIf { it > 0 } ?: 1,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Bounds match the bitmap so the drawable fills it: a 48x48 drawable yields a 48x48
        // bitmap, while an intrinsic size of -1 yields 1x1.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    private companion object {
        private val log = Log.getLog("WidgetWeatherViewUpdateHelper")
    }
}
