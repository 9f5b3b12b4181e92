/*
 * Computes the preferred size once, at construction: the shorter of the given width and height
 * times scaleFactor, truncated to Int. The defaults come from the context's display metrics, so a
 * 1080 by 2340 screen gives 1080.
 */
package ru.pelraro.imageloader.downloader

import android.content.Context
import android.util.DisplayMetrics

import kotlin.math.min

internal class DefaultImagePreferredSizeProvider(
    context: Context,
    displayMetrics: DisplayMetrics = context.resources.displayMetrics,
    heightPixels: Int = displayMetrics.heightPixels,
    widthPixels: Int = displayMetrics.widthPixels,
    scaleFactor: Float = 1.0f
) : ImagePreferredSizeProvider {

    private val preferredSize = min(widthPixels, heightPixels).times(scaleFactor).toInt()

    override fun getPreferredSize(): Int {
        return preferredSize
    }
}
