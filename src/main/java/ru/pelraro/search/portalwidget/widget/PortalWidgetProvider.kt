package ru.pelraro.search.portalwidget.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.search.portalwidget.util.createPortalWidgetView

/**
 * The portal search widget: each system update reloads its data; removing a widget is reported.
 */
class PortalWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val installed = appWidgetManager.getAppWidgetIds(ComponentName(context, PortalWidgetProvider::class.java)).size
        PortalWidget.analytics?.onWidgetUpdate(installed, appWidgetIds.size)
        PortalWidget.refreshWidget(context.applicationContext)
        // Shows the last informers (or loading) and the mail data now; the work above reloads them.
        createPortalWidgetView(context).refresh()
    }

    override fun onEnabled(context: Context) {
        PortalWidget.startPeriodicUpdates(context.applicationContext)
    }

    override fun onDisabled(context: Context) {
        PortalWidget.stopUpdates(context.applicationContext)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        PortalWidget.analytics?.onWidgetRemoved()
    }
}
