package ru.pelraro.search.portalwidget.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import ru.pelraro.search.portalwidget.R

/**
 * Pushes the widget's views to every placed copy of the widget.
 */
internal class PortalWidgetManager(private val context: Context) {

    private val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)

    private fun widgetIds(): IntArray =
        appWidgetManager.getAppWidgetIds(ComponentName(context, PortalWidgetProvider::class.java))

    fun updateWidget(remoteViews: RemoteViews) {
        val ids = widgetIds()
        if (ids.isNotEmpty()) {
            appWidgetManager.updateAppWidget(ids, remoteViews)
        }
    }

    /**
     * Makes the accounts list ask MailAccountsRemoteViewService for its rows again.
     */
    fun notifyMailAccountsChanged() {
        val ids = widgetIds()
        if (ids.isNotEmpty()) {
            appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.accounts_list)
        }
    }
}
