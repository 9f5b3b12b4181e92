/*
 * A Glide target that puts a loaded bitmap into one ImageView of a RemoteViews and partially
 * updates the given widget ids. Ready bitmaps are posted to the main looper before they are
 * applied. When the load is cleared, the placeholder, if any, is converted to a bitmap and applied
 * directly. Errors from the widget update are not thrown; they go to assertionCallback with the
 * bitmap size and the stack trace.
 */
package ru.pelraro.widgetCore.presentation.ui

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class PartiallyUpdatingAppWidgetTarget(
    private val context: Context,
    private val imageViewId: Int,
    private val remoteViews: RemoteViews,
    private val appWidgetIds: IntArray,
    private val assertionCallback: (String) -> Unit,
): CustomTarget<Bitmap>() {

    private fun setBitmap(bitmap: Bitmap?) {
        // A null bitmap leaves the image view as it was, but the partial update below still runs.
        bitmap?.also { remoteViews.setImageViewBitmap(imageViewId, it) }
        try {
            AppWidgetManager
                .getInstance(context)
                .partiallyUpdateAppWidget(appWidgetIds, remoteViews)
        } catch (e: Exception) {
            assertionCallback("Is bitmap null: ${bitmap == null}, Bitmap size: ${bitmap?.allocationByteCount}, Error stacktrace: ${e.stackTraceToString()}")
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) = setBitmap(placeholder?.toBitmap())

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        Handler(Looper.getMainLooper()).post { setBitmap(resource) }
    }
}
