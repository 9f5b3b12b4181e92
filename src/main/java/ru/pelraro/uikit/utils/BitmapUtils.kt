/*
 * Extensions that run Palette over the whole bitmap or over its top or bottom half.
 * getDominantColor2 returns the dominant color or the given default, and generatePalette returns
 * the Palette capped at colorsCount colors.
 */
package ru.pelraro.uikit.utils

import android.graphics.Bitmap
import androidx.palette.graphics.Palette

fun Bitmap.getDominantColor2(defaultColor: Int, region: BitmapRegion): Int {
    val top = when (region) {
        BitmapRegion.TOP, BitmapRegion.WHOLE -> 0
        BitmapRegion.BOTTOM -> height / 2
    }
    // This is the region's bottom edge, not its height, because setRegion takes left, top, right
    // and bottom; for a 200-px bitmap, BOTTOM covers rows 100 to 200.
    val height = when (region) {
        BitmapRegion.TOP -> this.height / 2
        BitmapRegion.BOTTOM, BitmapRegion.WHOLE -> this.height
    }

    val palette = Palette.Builder(this)
        .setRegion(0, top, width, height)
        .generate()

    return palette.getDominantColor(defaultColor)
}

fun Bitmap.generatePalette(region: BitmapRegion = BitmapRegion.WHOLE, colorsCount: Int = 16): Palette {
    val top = when (region) {
        BitmapRegion.TOP, BitmapRegion.WHOLE -> 0
        BitmapRegion.BOTTOM -> height / 2
    }
    val height = when (region) {
        BitmapRegion.TOP -> this.height / 2
        BitmapRegion.BOTTOM, BitmapRegion.WHOLE -> this.height
    }

    return Palette.Builder(this)
        .setRegion(0, top, width, height)
        .maximumColorCount(colorsCount)
        .generate()
}
