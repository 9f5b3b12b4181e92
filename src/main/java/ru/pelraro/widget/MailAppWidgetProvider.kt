package ru.pelraro.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

/**
 * The mail icon widget of the home screen: opens the app, with the unread counter that
 * AppWidgetHelper keeps up to date. A newly placed widget shows the icon alone until the next
 * counter update.
 */
class MailAppWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        AppWidgetHelper.updateWidget(context.applicationContext)
    }
}
