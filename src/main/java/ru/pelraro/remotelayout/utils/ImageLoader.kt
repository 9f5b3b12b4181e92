/*
 * Declares an asynchronous loader that turns an image path into a Drawable, optionally tinted and
 * sized; loadImage feeds a single size into both width and height of loadImageWithHeight.
 */
package ru.pelraro.remotelayout.utils

import android.content.Context
import android.graphics.drawable.Drawable

interface ImageLoader {
    /**
     * A null size stays null for both dimensions, and size 48 asks for a 48 by 48 image.
     */
    suspend fun loadImage(context: Context, path: String, color: Int? = null, size: Int? = null): Drawable? =
        loadImageWithHeight(context, path, color, size, size)

    suspend fun loadImageWithHeight(
        context: Context,
        path: String,
        color: Int?,
        width: Int?,
        height: Int?
    ): Drawable?
}
