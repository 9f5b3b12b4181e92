/*
 * Renders SVG images stored in the offline bundle into Android drawables, sized and optionally
 * tinted, off the main thread on Dispatchers.Default. Any exception while opening, parsing or
 * drawing is caught, reported to analytics and logged, and the caller receives null instead of a
 * drawable.
 */
package ru.pelraro.offline.bundle.presentation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.DrawableCompat

import com.caverock.androidsvg.SVG

import kotlinx.coroutines.Dispatchers

import ru.pelraro.offline.bundle.domain.manager.OfflineBundleManager
import ru.pelraro.remotelayout.utils.ImageLoader
import ru.pelraro.remotelayout.utils.analytics.RemoteLayoutAnalytics
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.runCatchingOn

internal class OfflineBundleImageLoader() : ImageLoader {

    private lateinit var bundleManager: OfflineBundleManager
    private lateinit var analytics: RemoteLayoutAnalytics
    private lateinit var logger: Logger

    override suspend fun loadImageWithHeight(
        context: Context,
        path: String,
        color: Int?,
        width: Int?,
        height: Int?
    ): Drawable? {
        return runCatchingOn(Dispatchers.Default) {
            logger.info("Start load $path image")
            val inputStream = bundleManager.openAsset(path)
            val svg = SVG.getFromInputStream(inputStream)

            // Without a viewBox, changing the document size below would crop the picture instead
            // of scaling it, so a viewBox matching the intrinsic size is set first.
            if (svg.documentViewBox == null) {
                svg.setDocumentViewBox(0f, 0f, svg.documentWidth, svg.documentHeight)
            }
            // Applied only when both sizes are given: a 24×24 icon with width 48 and height 48
            // becomes a 48×48 bitmap, while a width on its own is ignored.
            if (width != null && height != null) {
                svg.documentWidth = width.toFloat()
                svg.documentHeight = height.toFloat()
            }

            // Float sizes are truncated here, so a document width of 23.7 gives a bitmap 23 pixels
            // wide.
            val bitmap = Bitmap.createBitmap(
                svg.documentWidth.toInt(),
                svg.documentHeight.toInt(),
                Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bitmap)
            svg.renderToCanvas(canvas)

            val drawable = DrawableCompat.wrap(BitmapDrawable(context.resources, bitmap))
            if (color != null) DrawableCompat.setTint(drawable, color)
            logger.info("$path image successful loaded")
            return@runCatchingOn drawable
        }.onFailure {
            analytics.logLoadImageError()
            logger.error("Error load $path image", it)
        }.getOrNull()
    }
}
