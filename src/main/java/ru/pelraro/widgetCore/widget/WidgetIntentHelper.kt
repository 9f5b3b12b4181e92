/*
 * Asks the launcher to pin a widget of the given provider class. When AppWidgetManager reports
 * that pinning is supported, it builds a broadcast PendingIntent to the provider as the success
 * callback. It then returns the result of requestPinAppWidget. Otherwise it returns false without
 * making a request.
 */
package ru.pelraro.widgetCore.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.util.log.Log

internal class WidgetIntentHelper {

    fun requestPinWidget(
        context: Context,
        providerClass: Class<*>,
        requestCode: Int,
    ): Boolean {
        val manager = AppWidgetManager.getInstance(context)
        val provider = ComponentName(context, providerClass)
        // Null here means pinning is unsupported, and it is the only case that skips the request.
        val pendingIntent: PendingIntent? = when {
            manager.isRequestPinAppWidgetSupported -> {
                log.d("On create pending intent for $providerClass component with requestCode = $requestCode")
                // The requestCode keeps PendingIntents from different callers distinct, so one
                // caller's callback does not replace another's.
                PendingIntentCreator.getBroadcast(
                    context,
                    requestCode,
                    Intent(context, providerClass).also {
                        // With this action, the provider receives an update broadcast once the
                        // launcher reports the widget pinned.
                        it.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                    },
                    PendingIntentUtils.mutabilityFlag(false)
                )
            }
            else -> null
        }
        return if (pendingIntent != null) {
            // True only means the launcher accepted the request, not that the user has placed the
            // widget.
            val requestResult = manager.requestPinAppWidget(provider, null, pendingIntent)
            log.d("On request pin app widget = $requestResult for $providerClass component with requestCode = $requestCode")
            requestResult
        } else {
            log.w("To pin app widget is unsupported for $providerClass component with requestCode = $requestCode")
            false
        }
    }

    companion object {

        private val log = Log.getLog("WidgetIntentHelper")
    }
}
