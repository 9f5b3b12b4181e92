package ru.pelraro.calendar.widget.utils

import android.content.Context

object WidgetsUtils {

    /**
     * Both checks return false for any context, so callers see widgets as neither available nor
     * supported.
     */
    fun isWidgetAvailable(context: Context): Boolean {
        return false
    }

    fun isWidgetSupported(context: Context): Boolean {
        return false
    }

}
