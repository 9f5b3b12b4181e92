/*
 * Points the generic WidgetManager at MailAppWidgetProvider; the component name is built once and
 * reused for every id lookup and update.
 */
package ru.pelraro.widget

import android.content.ComponentName
import android.content.Context
import ru.pelraro.widgetCore.widget.WidgetManager

internal class AppWidgetManager(context: Context) : WidgetManager(context) {

    private val componentName = ComponentName(context, MailAppWidgetProvider::class.java)

    override fun getComponentName(): ComponentName {
        return componentName
    }
}
