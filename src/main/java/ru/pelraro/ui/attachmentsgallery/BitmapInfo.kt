/*
 * Pairs a decoded bitmap with an integer orientation value.
 */
package ru.pelraro.ui.attachmentsgallery

import android.graphics.Bitmap

data class BitmapInfo(
    val bitmap: Bitmap,
    val orientation: Int
)
