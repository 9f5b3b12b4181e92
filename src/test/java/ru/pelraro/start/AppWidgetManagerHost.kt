package ru.pelraro.start

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.widget.RemoteViews
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

/**
 * The system's part of AppWidgetManager that Robolectric leaves out: views given for a provider go
 * to each widget of that provider, as the system hands them on.
 */
@Implements(AppWidgetManager::class)
class AppWidgetManagerHost : ShadowAppWidgetManager() {

    @Implementation
    protected fun updateAppWidget(provider: ComponentName, views: RemoteViews) =
        updateAppWidget(getAppWidgetIds(provider), views)
}
