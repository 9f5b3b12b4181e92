/*
 * Base class that wraps the platform AppWidgetManager for one provider, whose ComponentName a
 * subclass supplies. appWidgetIds, getWidgetCount and hasWidgets query the system on every access,
 * so they follow widgets being added or removed. Updates target either those live ids or the whole
 * component.
 */
package ru.pelraro.widgetCore.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews

abstract class WidgetManager(
    context: Context,
) {

    abstract fun getComponentName(): ComponentName

    /**
     * This constructor must not call getComponentName, because subclass fields such as
     * componentName are not set yet.
     */
    private val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)

    val appWidgetIds: IntArray
        get() = appWidgetManager.getAppWidgetIds(getComponentName())

    val hasWidgets: Boolean
        get() = getWidgetCount() > 0

    open fun notifyViewDataChanged(
        appWidgetIds: IntArray,
        viewId: Int
    ) {
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, viewId)
    }

    open fun partiallyUpdate(
        remoteViews: RemoteViews
    ) {
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, remoteViews)
    }

    open fun update(
        remoteViews: RemoteViews
    ) {
        appWidgetManager.updateAppWidget(getComponentName(), remoteViews)
    }

    fun getWidgetCount(): Int = appWidgetIds.count()
}
