/*
 * Answers widget questions for a Context. The two install checks ask AppWidgetManager for the
 * instance ids bound to each type's provider class. The availability and support checks always
 * return false.
 */
package ru.pelraro.calendar.widget.utils

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import ru.pelraro.calendar.widget.domain.model.CalendarWidgetType

object WidgetsUtils {

    fun isWidgetAvailable(context: Context): Boolean {
        return false
    }

    fun isWidgetSupported(context: Context): Boolean {
        return false
    }

    fun isAgendaCalendarWidgetInstalled(context: Context): Boolean {
        return isInstalled(context, CalendarWidgetType.Agenda)
    }

    fun isCurrentDayWidgetInstalled(context: Context): Boolean {
        return isInstalled(context, CalendarWidgetType.CurrentDay)
    }

    // A widget kind counts as installed while the home screen holds at least one of its instances.
    private fun isInstalled(context: Context, type: CalendarWidgetType): Boolean {
        // The ComponentName pairs the context's package with the provider class; for example,
        // Agenda resolves to CalendarWidgetProvider.
        val ids = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, type.getProviderClass()))
        // A null id array is treated the same as an empty one, so both mean not installed.
        return ids != null && ids.isNotEmpty()
    }

}
