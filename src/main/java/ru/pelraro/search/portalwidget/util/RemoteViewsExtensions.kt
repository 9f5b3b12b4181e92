/*
 * Sets a click intent or a collection intent template on a RemoteViews child. When the
 * PendingIntent is null, they report the null to analytics, if analytics is set, and run the
 * caller's fallback instead.
 */
package ru.pelraro.search.portalwidget.util

import android.app.PendingIntent
import android.widget.RemoteViews
import androidx.annotation.IdRes
import ru.pelraro.search.portalwidget.PortalWidget

fun RemoteViews.setClickIntentOrElse(
    @IdRes viewId: Int,
    pendingIntent: PendingIntent?,
    onNullAction: () -> Unit
) {
    if (pendingIntent == null) {
        // analytics may be null; the fallback below still runs either way.
        PortalWidget.analytics?.onNullWidgetClickIntent()
        onNullAction()
    } else {
        setOnClickPendingIntent(viewId, pendingIntent)
    }
}

fun RemoteViews.setIntentTemplateOrElse(
    @IdRes viewId: Int,
    pendingIntent: PendingIntent?,
    onNullAction: () -> Unit
) {
    if (pendingIntent == null) {
        PortalWidget.analytics?.onNullWidgetIntentTemplate()
        onNullAction()
    } else {
        setPendingIntentTemplate(viewId, pendingIntent)
    }
}
