package ru.pelraro.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * The mail icon widget of the home screen: opens the app, with the unread counter that
 * AppWidgetHelper keeps up to date. Each update, a newly placed widget's first among them, takes
 * the accounts' unread total.
 */
class MailAppWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        AppWidgetHelper.setWidgetCounter(context.applicationContext,
            CommonDataManager.from(context).totalUnreadAccountCount)
    }
}
